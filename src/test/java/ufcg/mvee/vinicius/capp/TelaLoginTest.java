/*
 * Checks the login screen under Robolectric. Filled fields are stored through Dados and lead to
 * ConectaActivity. A matrícula already stored skips straight to HomeActivity. An empty field shows
 * a toast and opens nothing. abre runs the activity through setup, and digita fills both fields
 * and taps the button.
 */
package ufcg.mvee.vinicius.capp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ufcg.mvee.vinicius.capp.conexao.ConectaActivity;
import ufcg.mvee.vinicius.capp.home.HomeActivity;
import ufcg.mvee.vinicius.capp.persistencia.Dados;

@RunWith(RobolectricTestRunner.class)
public class TelaLoginTest {

    private TelaLogin abre(Intent intent) {
        return Robolectric.buildActivity(TelaLogin.class, intent).setup().get();
    }

    private void digita(TelaLogin tela, String matricula, String senha) {
        ((EditText) tela.findViewById(R.id.tLogin)).setText(matricula);
        ((EditText) tela.findViewById(R.id.tSenha)).setText(senha);
        tela.findViewById(R.id.btLogin).performClick();
    }

    @Test
    public void matriculaESenhaPreenchidasSaoGuardadasEAbremAConexao() {
        // A null intent opens the screen as a plain launch, with no extras.
        TelaLogin tela = abre(null);
        digita(tela, "115210001", "segredo");

        assertEquals("115210001", Dados.getMatricula(tela));
        assertEquals("segredo", Dados.getSenha(tela));
        Intent proxima = shadowOf(tela).getNextStartedActivity();
        assertEquals(ConectaActivity.class.getName(), proxima.getComponent().getClassName());
    }

    @Test
    public void comMatriculaGuardadaVaiDiretoParaAHome() {
        // Stored before the screen is built, because the jump to Home is decided during setup.
        Dados.putMatricula(RuntimeEnvironment.getApplication(), "115210001");
        TelaLogin tela = abre(null);

        assertEquals(HomeActivity.class.getName(), shadowOf(tela).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void campoVazioDaLoginInvalidoESemProximaTela() {
        TelaLogin tela = abre(null);
        digita(tela, "115210001", "");
        assertEquals("Login Invalido", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity consumes what it returns, so null here means this click started
        // nothing.
        assertNull(shadowOf(tela).getNextStartedActivity());

        digita(tela, "", "segredo");
        // With the matrícula empty, nothing is stored and the stored value stays null.
        assertNull(Dados.getMatricula(tela));
        assertNull(shadowOf(tela).getNextStartedActivity());
    }
}
