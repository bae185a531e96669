/*
 * Loading screen shown after login. It fetches the student's academic data in a background
 * AsyncTask and saves it locally before opening HomeActivity. onCreate first checks network
 * access; if there is none, it returns to TelaLogin with "algoErrado". Conector takes the stored
 * credentials, runs the login test on ControleAcademico, then polls its flags and the static
 * Inicializador flags every 600 ms. It publishes stage names that onProgressUpdate turns into
 * ticked boxes and moving spinners. Once everything has loaded, it writes the data into Dados,
 * DadosHistorico, DadosEmCurso and DadosCurriculo. onPostExecute then logs off and chooses the
 * next screen from the returned string.
 */
package ufcg.mvee.vinicius.capp.conexao;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import ufcg.mvee.vinicius.capp.R;
import ufcg.mvee.vinicius.capp.TelaLogin;
import ufcg.mvee.vinicius.capp.curriculo.DisciplinaCurriculo;
import ufcg.mvee.vinicius.capp.home.EmCurso.DisciplinaEmCurso;
import ufcg.mvee.vinicius.capp.home.HomeActivity;
import ufcg.mvee.vinicius.capp.persistencia.Dados;
import ufcg.mvee.vinicius.capp.persistencia.DadosCurriculo;
import ufcg.mvee.vinicius.capp.persistencia.DadosEmCurso;
import ufcg.mvee.vinicius.capp.persistencia.DadosHistorico;

public class ConectaActivity extends AppCompatActivity {

    public static Context context;
    public static CharSequence text;
    public static int duration;
    CheckBox checkDisciplinas;
    CheckBox checkCurriculo;
    CheckBox checkNotas;
    CheckBox loginOK;

    Toolbar toolbar;

    ProgressBar progressLogin;
    ProgressBar progressDisciplinas;
    ProgressBar progressCurriculo;
    ProgressBar progressNotas;

    /**
     * An AsyncTask instance can be executed only once, so each activity instance creates its own
     * task. The task's context is this activity.
     */
    private Conector mTask = new Conector(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_data);

        // Initializing Toolbar and setting it as the actionbar
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle("Carregando...");
        setSupportActionBar(toolbar);

        loginOK = (CheckBox) findViewById(R.id.checkBoxLogin);
        checkDisciplinas = (CheckBox) findViewById(R.id.checkBoxDisciplinas);
        checkCurriculo = (CheckBox) findViewById(R.id.checkBoxCurriculo);
        checkNotas = (CheckBox) findViewById(R.id.checkBoxNotas);

        progressLogin = (ProgressBar) findViewById(R.id.verify_progress_login);
        progressDisciplinas = (ProgressBar) findViewById(R.id.verify_progress_disciplinas);
        progressCurriculo = (ProgressBar) findViewById(R.id.verify_progress_curriculo);
        progressNotas = (ProgressBar) findViewById(R.id.verify_progress_notas);

        // The task is started only when a network is available, so no connection is attempted
        // while offline.
        if (isOnline()) {
            mTask.execute();
        }
        else{
            alert("Sem conexão com a internet");
            // TelaLogin treats "algoErrado" by erasing the stored data and showing its
            // "inaccessible" message.
            Intent intent = new Intent(getContext(), TelaLogin.class);
            intent.putExtra("acao", "algoErrado");
            startActivity(intent);
        }
    }

    /**
     * context do objeto.
     * @return contexto.
     */
    public Context getContext() {
        return this;
    }

    /**
     * alerta exibido na tela.
     * @param s String descrevendo o alerta.
     */
    private void alert(String s) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    /**
     * vericar se aparelho possui acesso a a rede.
     * @return boolean.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        // getActiveNetworkInfo returns null when no network is active, which counts as offline.
        return netInfo != null && netInfo.isConnectedOrConnecting();

    }

    /**
     * ASYNC TASK PRINCIPAL
     */
    private class Conector extends AsyncTask<Void, String, String> {

        Context context;
        ControleAcademico ca;
        /**
         * Index 0 is published once at the start, and onProgressUpdate ignores it. Indices 1 to 10
         * match the stage names that onProgressUpdate checks.
         */
        String[] mensagens = {"Aguarde...", "login", "id", "links",
                "cra", "curriculo", "extras", "fechadas", "creditos", "notas", "horario"};

        /**
         * context do objeto.
         * @param c contexto.
         */
        public Conector(Context c) {
            context = c;
            ca = new ControleAcademico();
        }

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the UI thread before doInBackground, so the credentials saved
            // by TelaLogin.login are set before loginTest uses them.
            ca.Usuario.setLogin(Dados.getMatricula(getContext()));
            ca.Usuario.setSenha(Dados.getSenha(getContext()));
            progressLogin.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... v) {
            publishProgress(mensagens[0]);
            // All three flags start false, so the loops below wait for ControleAcademico to set
            // them again.
            ca.logado = false;
            ca.fim = false;
            ca.inicializado = false;
            Thread T1;
            // Each pass of the outer loop tries the login. If loginTest leaves logado false, the
            // inner loop is skipped and the login is tried again on the next pass.
            while (!ca.fim) {
                ca.logado = false;
                try {
                    ca.conexao.loginTest();
                    if (ca.conexao.erroDeLogin){
                        // The error flag is cleared before returning, so the ControleAcademico
                        // object does not carry it forward.
                        ca.conexao.erroDeLogin = false;

                        System.out.println("chamou o retorno com erro de login");
                        return "erroDeLogin";

                    }
                    if (ca.conexao.erroNoControle){
                        ca.conexao.erroNoControle = false;

                        System.out.println("chamou o retorno com erro de controle");
                        return "erroDeInicializacao";

                    }
                } catch (Exception e) {
                    // Any exception here maps to "erroDeInicializacao", so TelaLogin shows the
                    // generic message, not the wrong-credentials one.
                    System.out.println("entrou na excessao de login");
                    return "erroDeInicializacao";
                }

                if (ca.logado) {
                    publishProgress(mensagens[1]);
                }

                // A new notes thread starts on every outer pass. It is told to stop through its
                // fim field once the inner loop ends.
                T1 = new Thread(ca.threadNotas);
                T1.start();
                System.out.println("THREAD");

                while (ca.logado && !ca.fim) {
                    try {

                        if (Inicializador.erroDeInicializacao){
                            // The Inicializador flag is static, so it is reset before returning to
                            // keep a later run from failing on the leftover value.
                            Inicializador.erroDeInicializacao = false;
                            return "erroDeInicializacao";
                        }

                        // A flag that stays set is published again on every poll. This does no
                        // harm, because onProgressUpdate only ticks boxes and sets visibility, and
                        // repeating that changes nothing.
                        if (Inicializador.getId) {
                            publishProgress(mensagens[2]);
                        }

                        if (Inicializador.getLinks) {
                            publishProgress(mensagens[3]);
                        }

                        if (Inicializador.getCRA) {
                            publishProgress(mensagens[4]);
                        }

                        if (Inicializador.getCurriculo) {
                            publishProgress(mensagens[5]);
                        }

                        if (Inicializador.getExtra) {
                            publishProgress(mensagens[6]);
                        }

                        if (Inicializador.getFechadas) {
                            publishProgress(mensagens[7]);
                        }

                        if (Inicializador.getCreditos) {
                            publishProgress(mensagens[8]);
                        }

                        if (Inicializador.getNotas) {
                            publishProgress(mensagens[9]);
                        }

                        if (Inicializador.getHorario) {
                            publishProgress(mensagens[10]);
                        }
                        try {
                            // The flags are polled every 600 ms instead of in a busy loop.
                            Thread.sleep(600);
                        } catch (InterruptedException e) {
                            System.out.println(e);
                        }

                        // Old data is erased first, and then all groups are saved, so stored data
                        // always comes from a single complete load.
                        if (ca.inicializado) {
                            Dados.eraseAll(context);

                            DadosHistorico dadosHistorico = new DadosHistorico(context);
                            dadosHistorico.saveUsuarioNome(ca.Usuario.getID());
                            dadosHistorico.saveCurso(ca.Usuario.getCurso());
                            dadosHistorico.saveCreditosAtuais("" + ca.getQtdCreditosAtual());
                            dadosHistorico.saveCreditosTotais("" + ca.getQtdCreditosTotal());
                            dadosHistorico.saveCRA(ca.getCRA());

                            // EM CURSO
                            DisciplinaEmCurso[] d = ca.getDisciplina();
                            DadosEmCurso dadosEmCurso = new DadosEmCurso(context);
                            // Each course is saved on its own; if one fails, the error is printed
                            // and the rest are still saved.
                            for (int i = 0; i < d.length; i++) {
                                try {
                                    dadosEmCurso.saveDisciplina(d[i]);
                                } catch (Exception e) {
                                    System.out.println(e);
                                }
                            }

                            //CURRICULO
                            DadosCurriculo dadosCurriculo = new DadosCurriculo(context);
                            DisciplinaCurriculo[][] dcAbertas = ca.getDisciplinasCurriculoAbertas();
                            DisciplinaCurriculo[][] dcConcluidas = ca.getDisciplinasCurriculoConcluidas();
                            DisciplinaCurriculo[] extrasAbertas = ca.getDisciplinasCurriculoExtrasAbertas();
                            DisciplinaCurriculo[] extrasConcluidas = ca.getDisciplinasCurriculoExtrasConcluida();

                            dadosCurriculo.saveDisciplinasAbertas(dcAbertas);
                            dadosCurriculo.saveDisciplinasConcluidas(dcConcluidas);
                            dadosCurriculo.saveDisciplinasExtrasAberta(extrasAbertas);
                            dadosCurriculo.saveDisciplinasExtrasConcluidas(extrasConcluidas);

                            Dados.putAtualizacao(context, getDateTime());

                            // Setting fim ends both the inner and the outer loop.
                            ca.fim = true; // Achou os dados, deixa de rodar
                        }
                    } catch (Exception e) {
                        // An exception while polling or saving ends the task with
                        // "erroDeInicializacao", which sends the user back to TelaLogin.
                        System.out.println(e);
                        return "erroDeInicializacao";
                    }
                }
                System.out.println("Saiu!");
                ca.threadNotas.fim = true;
            }
            System.out.println("Saiu!2");
            ca.threadNotas.fim = true;
            System.out.println("TERMINADO");
            // The empty string means success, and onPostExecute treats it as the route to
            // HomeActivity.
            return "";
        }

        /**
         * Atualiza UI para demonstrar progresso dentro da async task.
         * @param msg string contendo codigo para layout.
         */
        @Override
        protected void onProgressUpdate(String... msg) {

            // Only "login", "cra", "curriculo" and "notas" change the screen. Each one ticks its
            // box, hides its own spinner and shows the next one, following the order login,
            // disciplinas, curriculo, notas.
            if (msg[0].equals("login")) {
                loginOK.setChecked(true);
                progressLogin.setVisibility(View.INVISIBLE);
                progressDisciplinas.setVisibility(View.VISIBLE);
            }

            if (msg[0].equals("id")){
            }
            if (msg[0].equals("links")){
            }
            if (msg[0].equals("cra")){
                checkDisciplinas.setChecked(true);
                progressDisciplinas.setVisibility(View.INVISIBLE);
                progressCurriculo.setVisibility(View.VISIBLE);
            }
            if (msg[0].equals("curriculo")) {
                checkCurriculo.setChecked(true);
                progressCurriculo.setVisibility(View.INVISIBLE);
                progressNotas.setVisibility(View.VISIBLE);
            }
            if (msg[0].equals("extras")){
            }
            if (msg[0].equals("fechadas")){
            }
            if (msg[0].equals("creditos")){
            }
            if (msg[0].equals("notas")) {
                checkNotas.setChecked(true);
                progressNotas.setVisibility(View.INVISIBLE);
            }

            if (msg[0].equals("horario")) {
            }
        }

        @Override
        protected void onPostExecute(String s) {
            // logOff runs for every result before the next screen is opened.
            ca.conexao.logOff();
            if (s.equals("erroDeLogin")){
                // The "loginIncorreto" action makes TelaLogin erase the stored credentials and
                // report wrong matricula or password.
                Intent intent = new Intent(context, TelaLogin.class);
                intent.putExtra("acao", "loginIncorreto");
                startActivity(intent);
            }
            else if (s.equals("erroDeInicializacao")){
                Intent intent = new Intent(context, TelaLogin.class);
                intent.putExtra("acao", "algoErrado");
                startActivity(intent);
            }
            else{
                Intent intent = new Intent(context, HomeActivity.class);
                startActivity(intent);
            }
        }

        private String getDateTime() {
            // The pattern gives day/month/year with 24-hour time, in the device's default time
            // zone. It is saved as the last-update stamp.
            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            Date date = new Date();
            return dateFormat.format(date);
        }

    } // Fim da Async Task

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // As on the login screen, finishAffinity closes the whole task, so back never returns to
        // TelaLogin from here.
        finishAffinity();
    }
}//activity
