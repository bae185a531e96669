/*
 * Robolectric tests of the main screen: the pager and its tab strip, the course list, transcript
 * summary and timetable pages, and the menu's update, logout and about actions. Most tests open
 * HomeActivity with the Intent returned by a Servidor call, move the pager and drain the main
 * looper before reading views. Passing null to home reopens the screen from what is already saved.
 * Started activities are checked through the Intents Robolectric records, except where a test
 * builds the target itself.
 */
package ufcg.mvee.vinicius.capp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ufcg.mvee.vinicius.capp.R;
import ufcg.mvee.vinicius.capp.Servidor;
import ufcg.mvee.vinicius.capp.SlidingTabLayout;
import ufcg.mvee.vinicius.capp.SobreActivity;
import ufcg.mvee.vinicius.capp.TelaLogin;
import ufcg.mvee.vinicius.capp.curriculo.CurriculoActivity;
import ufcg.mvee.vinicius.capp.home.EmCurso.DisciplinaEmCurso;
import ufcg.mvee.vinicius.capp.home.EmCurso.Nota;
import ufcg.mvee.vinicius.capp.home.EmCurso.NotaActivity;
import ufcg.mvee.vinicius.capp.home.Horario.Horario;
import ufcg.mvee.vinicius.capp.persistencia.Dados;
import ufcg.mvee.vinicius.capp.persistencia.DadosEmCurso;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private HomeActivity home(Intent intent) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /**
     * Opens the home screen from a fresh sync, moves the pager to posicao and idles the main
     * looper so the page change has settled before the caller reads that page's views.
     */
    private HomeActivity aba(int posicao) throws Exception {
        HomeActivity home = home(Servidor.sincroniza());
        ((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(posicao);
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private String texto(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void tocarNumaAbaMostraSuaPaginaEGuardaAPosicao() throws Exception {
        HomeActivity home = home(Servidor.sincroniza());
        // The tab layout's first child is taken as the strip of tab views, and index 2 as the
        // third tab, whose label is checked before it is clicked.
        ViewGroup strip = (ViewGroup) ((SlidingTabLayout) home.findViewById(R.id.tabs)).getChildAt(0);
        assertEquals("Horário", ((TextView) strip.getChildAt(2)).getText().toString());

        strip.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, ((ViewPager) home.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(2, Dados.getInteger(home, "tab_home_position"));
        // A second HomeActivity opened with no Intent must come back on page 2, so the position
        // stored under "tab_home_position" is what carries the choice across instances.
        assertEquals(2, ((ViewPager) home(null).findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void abaDisciplinasListaOsCursosEAbreSuasNotas() throws Exception {
        HomeActivity home = aba(0);
        RecyclerView lista = (RecyclerView) home.findViewById(R.id.recycler_view_disciplinas);
        assertEquals(4, lista.getAdapter().getItemCount());
        // findViewByPosition only returns a row the layout manager currently holds, so this relies
        // on setup and the idle having laid out the list.
        View linha = lista.getLayoutManager().findViewByPosition(1);
        assertEquals("ESTRUTURA DE DADOS", ((TextView) linha.findViewById(R.id.text)).getText().toString());
        assertEquals("1411174", ((TextView) linha.findViewById(R.id.codigo)).getText().toString());

        linha.performClick();

        // getNextStartedActivity hands back, and removes, the oldest Intent the activity started
        // without running it, so only the target class and extras are checked.
        Intent nota = shadowOf(home).getNextStartedActivity();
        assertEquals(NotaActivity.class.getName(), nota.getComponent().getClassName());
        assertEquals("1411174", nota.getStringExtra("codigo"));
    }

    @Test
    public void abaHistoricoMostraCraNomeCursoECreditosEAbreOCurriculo() throws Exception {
        HomeActivity home = aba(1);
        TextView cra = (TextView) home.findViewById(R.id.nota_CRA);
        // trim() lets the value match regardless of padding around it; 7.20 is expected in green,
        // while the next test's second student at 6.50 is expected in red.
        assertEquals("7.20", cra.getText().toString().trim());
        assertEquals(home.getResources().getColor(R.color.notasVerdes), cra.getCurrentTextColor());
        assertEquals("ANA BEATRIZ SOUZA", texto(home, R.id.usuario));
        assertEquals(Servidor.MATRICULA, texto(home, R.id.matricula));
        assertEquals("CIÊNCIA DA COMPUTAÇÃO", texto(home, R.id.curso));
        assertEquals("26", texto(home, R.id.credAtuais));
        assertEquals("196", texto(home, R.id.credTotais));

        home.findViewById(R.id.btCurriculo).performClick();

        assertEquals(CurriculoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void craAbaixoDeSeteFicaVermelho() throws Exception {
        HomeActivity home = home(Servidor.entra("115210002", "outrasenha"));
        ((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();

        TextView cra = (TextView) home.findViewById(R.id.nota_CRA);
        assertEquals("6.50", cra.getText().toString().trim());
        assertEquals(home.getResources().getColor(R.color.notasVermelhas), cra.getCurrentTextColor());
    }

    @Test
    public void abaHorarioPoeCadaAulaNaColunaDoDiaPelaHoraEDuracao() throws Exception {
        HomeActivity home = aba(2);
        RelativeLayout terca = (RelativeLayout) home.findViewById(R.id.layout_terca);
        assertEquals(3, terca.getChildCount());
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.layout_segunda)).getChildCount());
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.layout_sexta)).getChildCount());

        Button estrutura = (Button) terca.getChildAt(0);
        assertEquals("ESTRUTURA DE DADOS", estrutura.getText().toString());
        float dp = home.getResources().getDisplayMetrics().density;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) estrutura.getLayoutParams();
        // The expected values round each dp term on its own before adding or subtracting. At
        // density 1.5 that gives 60 + 3 = 63 for the top margin and 120 - 5 = 115 for the height.
        // Rounding 115.5 in one step would give 116, so the layout must round the same way to
        // pass.
        assertEquals(Math.round(40 * dp) + Math.round(2 * dp), params.topMargin);
        assertEquals(Math.round(80 * dp) - Math.round(3 * dp), params.height);

        estrutura.performClick();

        Intent nota = shadowOf(home).getNextStartedActivity();
        assertEquals(NotaActivity.class.getName(), nota.getComponent().getClassName());
        assertEquals("1411174", nota.getStringExtra("codigo"));
    }

    @Test
    public void horarioComNoveDisciplinasVoltaAPrimeiraCor() throws Exception {
        Servidor.sincroniza();
        // An instance is built with the application context before the static DadosEmCurso calls,
        // as the update test also does before counting.
        new DadosEmCurso(context);
        // Adds five Thursday courses beside the four the sync stores, the count the list test
        // checks. k = 5 gives code "990005" from 13:00 to 14:00, up to k = 9 with "990009" from
        // 17:00 to 18:00, which makes DISCIPLINA 9 the ninth course.
        for (int k = 5; k <= 9; k++) {
            DadosEmCurso.saveDisciplina(new DisciplinaEmCurso("DISCIPLINA " + k, "99000" + k, new Nota[0], 0, "1", "CAA",
                    4, new Horario[]{new Horario("QUINTA", (k + 8) + ":00", (k + 9) + ":00")}));
        }
        HomeActivity home = home(null);
        ((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();

        RelativeLayout quinta = (RelativeLayout) home.findViewById(R.id.layout_quinta);
        Button nona = (Button) quinta.getChildAt(quinta.getChildCount() - 1);
        assertEquals("DISCIPLINA 9", nona.getText().toString());
        // The ninth course's background must be a plain ColorDrawable in the disciplina1 colour
        // again.
        assertEquals(home.getResources().getColor(R.color.disciplina1), ((ColorDrawable) nona.getBackground()).getColor());
    }

    @Test
    public void atualizarEntraDeNovoSalvaEReabreAHome() throws Exception {
        HomeActivity home = home(Servidor.sincroniza());

        shadowOf(home).clickMenuItem(R.id.update);
        // The updating flag is checked right after the click, before Servidor.espera is called for
        // the Intent the update ends with.
        assertEquals(true, Dados.isUpdating(home));
        Intent nova = Servidor.espera(home);

        assertEquals(HomeActivity.class.getName(), nova.getComponent().getClassName());
        assertEquals("Atualização Concluída", ShadowToast.getTextOfLatestToast());
        assertFalse(Dados.isUpdating(home));
        new DadosEmCurso(context);
        // The course count stays at four after the same data is saved again, so the update must
        // not append duplicates.
        assertEquals(4, DadosEmCurso.getDisciplinasCount());
    }

    @Test
    public void atualizarComSenhaErradaVoltaAoLogin() throws Exception {
        HomeActivity home = home(Servidor.sincroniza());
        // Replaces the stored password so the update's new login is expected to fail and send the
        // user back to the login screen with acao "loginIncorreto".
        Dados.putSenha(home, "errada");

        shadowOf(home).clickMenuItem(R.id.update);
        Intent login = Servidor.espera(home);

        assertEquals(TelaLogin.class.getName(), login.getComponent().getClassName());
        assertEquals("loginIncorreto", login.getStringExtra("acao"));
    }

    @Test
    public void sairApagaOsDadosNaTelaDeLogin() throws Exception {
        HomeActivity home = home(Servidor.sincroniza());

        shadowOf(home).clickMenuItem(R.id.logout);
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals("logout", login.getStringExtra("acao"));
        // Building TelaLogin with the logout Intent is what is expected to clear the stored
        // matricula and user name.
        TelaLogin tela = Robolectric.buildActivity(TelaLogin.class, login).setup().get();

        assertNull(Dados.getMatricula(tela));
        assertNull(Dados.getString(tela, "usuario_nome"));
        // After a logout the login screen must not start another activity on its own.
        assertNull(shadowOf(tela).getNextStartedActivity());
    }

    @Test
    public void sobreAbreATelaComSeuTexto() throws Exception {
        HomeActivity home = home(Servidor.sincroniza());

        shadowOf(home).clickMenuItem(R.id.sobre);
        Intent sobre = shadowOf(home).getNextStartedActivity();
        assertEquals(SobreActivity.class.getName(), sobre.getComponent().getClassName());
        SobreActivity tela = Robolectric.buildActivity(SobreActivity.class, sobre).setup().get();

        assertEquals(tela.getString(R.string.texto_sobre), ((TextView) tela.findViewById(R.id.texto_sobre)).getText().toString());
    }
}
