package ufcg.mvee.vinicius.capp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.io.IOException;
import java.nio.file.Paths;

import org.robolectric.Robolectric;

import stubs.ControleAcademicoStub;
import ufcg.mvee.vinicius.capp.conexao.ConectaActivity;

/**
 * Test helper: the Controle Acadêmico stand-in on this machine, with the app's server setting
 * pointed at it, and the app's own way from the login screen to the screen that a sync opens.
 */
public final class Servidor {
    public static final String MATRICULA = "115210001";
    public static final String SENHA = "segredo";

    private static ControleAcademicoStub stub;
    private static int porta;

    public static synchronized void inicia() throws IOException {
        if (stub == null) {
            stub = new ControleAcademicoStub(porta, Paths.get("stubs/alunos.txt"));
            porta = stub.porta();
            System.setProperty("capp.servidor", stub.url());
        }
    }

    /** Stops the stand-in until the next inicia, which opens it again at the same address. */
    public static synchronized void para() {
        stub.stop();
        stub = null;
    }

    /** Types matrícula and senha on the login screen, taps the button and runs ConectaActivity. */
    public static Intent entra(String matricula, String senha) throws IOException {
        if (porta == 0) inicia();
        TelaLogin tela = Robolectric.buildActivity(TelaLogin.class).setup().get();
        ((EditText) tela.findViewById(R.id.tLogin)).setText(matricula);
        ((EditText) tela.findViewById(R.id.tSenha)).setText(senha);
        tela.findViewById(R.id.btLogin).performClick();
        Intent conecta = shadowOf(tela).getNextStartedActivity();
        return espera(Robolectric.buildActivity(ConectaActivity.class, conecta).setup().get());
    }

    /** The first sync of the main student: the intent of the screen it ends on. */
    public static Intent sincroniza() throws IOException {
        return entra(MATRICULA, SENHA);
    }

    /** Runs the main looper until the activity starts another one, and returns its intent. */
    public static Intent espera(Activity activity) {
        long limite = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < limite) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent proxima = shadowOf(activity).getNextStartedActivity();
            if (proxima != null) return proxima;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("nenhuma tela aberta por " + activity.getClass().getSimpleName());
    }
}
