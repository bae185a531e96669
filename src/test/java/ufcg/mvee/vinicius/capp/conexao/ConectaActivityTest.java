/*
 * Runs the sync screen against the local server that Servidor starts, and checks what it stores
 * and where it leads. A good login fills the Dados stores and opens HomeActivity. A wrong password
 * or an unreachable server returns to TelaLogin with an "acao" extra. No network stops the sync
 * before it connects. Servidor's server and port and ControleAcademico's connection and flags are
 * static and outlive a test, so tests that stop the server restart it or reset the flags in
 * finally.
 */
package ufcg.mvee.vinicius.capp.conexao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ufcg.mvee.vinicius.capp.Servidor;
import ufcg.mvee.vinicius.capp.TelaLogin;
import ufcg.mvee.vinicius.capp.curriculo.DisciplinaCurriculo;
import ufcg.mvee.vinicius.capp.home.EmCurso.DisciplinaEmCurso;
import ufcg.mvee.vinicius.capp.home.Horario.Horario;
import ufcg.mvee.vinicius.capp.home.HomeActivity;
import ufcg.mvee.vinicius.capp.persistencia.Dados;
import ufcg.mvee.vinicius.capp.persistencia.DadosCurriculo;
import ufcg.mvee.vinicius.capp.persistencia.DadosEmCurso;
import ufcg.mvee.vinicius.capp.persistencia.DadosHistorico;

@RunWith(RobolectricTestRunner.class)
public class ConectaActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void primeiraSincronizacaoSalvaOsDadosEAbreAHome() throws Exception {
        Intent home = Servidor.sincroniza();

        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Constructed only for its effect: the static getters below read what was loaded from the
        // context.
        new DadosHistorico(context);
        assertEquals("ANA BEATRIZ SOUZA", DadosHistorico.getUsuarioNome());
        assertEquals("CIÊNCIA DA COMPUTAÇÃO", DadosHistorico.getCurso());
        // The CRA is stored as text, so it is parsed and compared within 0.001.
        assertEquals(7.20, Double.parseDouble(DadosHistorico.getCRA()), 0.001);
        assertEquals("26", DadosHistorico.getCreditosAtuais());
        assertEquals("196", DadosHistorico.getCreditosTotais());
        new DadosEmCurso(context);
        assertEquals(4, DadosEmCurso.getDisciplinasCount());
        assertEquals("ESTRUTURA DE DADOS", DadosEmCurso.getDisciplinaByCodigo("1411174").getNome());
        assertEquals(5, new DadosCurriculo(context).getPeriodosCount());
        // The last-update stamp must match two-digit day and month, a four-digit year and an
        // hh:mm:ss time.
        assertEquals(true, Dados.getAtualizacao(context).matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void historicoHorarioEExtrasSaoLidosPelasRegrasDoRaspador() throws Exception {
        Servidor.sincroniza();

        DadosCurriculo curriculo = new DadosCurriculo(context);
        // Period argument 2, third concluded course within it.
        DisciplinaCurriculo grafos = curriculo.getDisciplinasConcluidas(2)[2];
        assertEquals("TEORIA DOS GRAFOS", grafos.getNome());
        assertEquals(10.0, grafos.getNota(), 0);
        assertEquals("2016.2", grafos.getAno());
        assertEquals(2, grafos.getCredito());
        DisciplinaCurriculo calculo = curriculo.getDisciplinasAbertas(2)[0];
        assertEquals(3.0, calculo.getNota(), 0);
        assertEquals(true, calculo.isEmCurso());
        // A period with no open courses yields null, not an empty array.
        assertNull(curriculo.getDisciplinasAbertas(4));
        DisciplinaCurriculo[] extras = curriculo.getDisciplinasExtrasAbertas();
        assertEquals("COMPUTACAO GRAFICA", extras[0].getNome());
        assertEquals(true, extras[0].isEmCurso());
        assertEquals("ECONOMIA POLITICA", extras[1].getNome());
        assertEquals("Complementar", extras[1].getTipo());

        new DadosEmCurso(context);
        DisciplinaEmCurso logica = DadosEmCurso.getDisciplinaByCodigo("1411179");
        Horario[] aulas = logica.getAulas();
        // Two back-to-back classes of the same course on one day are kept as two Horario entries,
        // in order.
        assertEquals("TERCA 14:00-16:00", aulas[0].getDia() + " " + aulas[0].getInicio() + "-" + aulas[0].getFim());
        assertEquals("TERCA 16:00-18:00", aulas[1].getDia() + " " + aulas[1].getInicio() + "-" + aulas[1].getFim());
        assertEquals("LCC", logica.getSala());
        assertEquals("1", logica.getTurma());
    }

    @Test
    public void senhaErradaVoltaAoLoginQueApagaOsDados() throws Exception {
        Intent login = Servidor.entra(Servidor.MATRICULA, "errada");

        assertEquals(TelaLogin.class.getName(), login.getComponent().getClassName());
        // The "acao" extra tells TelaLogin which message to show; for loginIncorreto it also leads
        // to the stored data being erased.
        assertEquals("loginIncorreto", login.getStringExtra("acao"));
        Robolectric.buildActivity(TelaLogin.class, login).setup();
        assertEquals("Matricula ou senha incorretos", ShadowToast.getTextOfLatestToast());
        // Building the login screen from that intent erased the matrícula that the click had
        // saved.
        assertNull(Dados.getMatricula(context));
    }

    @Test
    public void controleInacessivelVoltaAoLoginComAlgoErrado() throws Exception {
        Servidor.inicia();
        // Starting then stopping leaves the port recorded, so entra below dials that same address
        // while nothing listens there.
        Servidor.para();
        // A fresh start of the app: no page kept in memory from an earlier sync in this JVM.
        ControleAcademico.conexao = new JSOUP();
        try {
            Intent login = Servidor.entra(Servidor.MATRICULA, Servidor.SENHA);
            assertEquals(TelaLogin.class.getName(), login.getComponent().getClassName());
            assertEquals("algoErrado", login.getStringExtra("acao"));
            Robolectric.buildActivity(TelaLogin.class, login).setup();
            assertEquals("Controle inacessível no mometo, tente novamente...", ShadowToast.getTextOfLatestToast());
        } finally {
            // Reopens the server for later tests at the same address, since porta is kept.
            Servidor.inicia();
        }
    }

    @Test
    public void controleForaDoArDepoisDeUmaSincronizacaoNaoContaComoLogado() throws Exception {
        Servidor.sincroniza();
        Servidor.para();
        try {
            // Tests the login against the stopped server with the connection that the successful
            // sync left in place.
            ControleAcademico.conexao.loginTest();
            assertFalse(ControleAcademico.logado);
            assertTrue(ControleAcademico.conexao.erroNoControle);
        } finally {
            // Clears the shared flag so later tests in this JVM do not start in the error state.
            ControleAcademico.conexao.erroNoControle = false;
            Servidor.inicia();
        }
    }

    @Test
    public void semInternetVoltaAoLoginSemConectar() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        ConectaActivity conecta = Robolectric.buildActivity(ConectaActivity.class).setup().get();

        // No looper idling is needed here; the return to TelaLogin is already recorded during
        // setup.
        Intent login = shadowOf(conecta).getNextStartedActivity();
        assertEquals("algoErrado", login.getStringExtra("acao"));
        assertEquals("Sem conexão com a internet", ShadowToast.getTextOfLatestToast());
    }
}
