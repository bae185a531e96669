/*
 * Shows the student's home screen as three swipeable tabs and runs the portal update in the
 * background. The tabs come from ViewPagerAdapterHome, and the selected tab is saved in Dados so
 * it can be restored. Choosing update runs the Conector task, which logs in through the static
 * ControleAcademico, waits until it reports itself initialized, then wipes and refills the Dados
 * stores. Two flags track an update: the isUpdating field and a flag saved through
 * Dados.setUpdating. The saved flag drives the refresh spinner, so a new instance of this activity
 * shows the same state. When the task ends it logs off, clears both flags and opens TelaLogin or a
 * new HomeActivity.
 */
package ufcg.mvee.vinicius.capp.home;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import ufcg.mvee.vinicius.capp.R;
import ufcg.mvee.vinicius.capp.SlidingTabLayout;
import ufcg.mvee.vinicius.capp.SobreActivity;
import ufcg.mvee.vinicius.capp.TelaLogin;
import ufcg.mvee.vinicius.capp.conexao.ControleAcademico;
import ufcg.mvee.vinicius.capp.conexao.Inicializador;
import ufcg.mvee.vinicius.capp.conexao.ThreadNotas;
import ufcg.mvee.vinicius.capp.curriculo.DisciplinaCurriculo;
import ufcg.mvee.vinicius.capp.home.EmCurso.DisciplinaEmCurso;
import ufcg.mvee.vinicius.capp.persistencia.Dados;
import ufcg.mvee.vinicius.capp.persistencia.DadosCurriculo;
import ufcg.mvee.vinicius.capp.persistencia.DadosEmCurso;
import ufcg.mvee.vinicius.capp.persistencia.DadosHistorico;

public class HomeActivity extends ActionBarActivity {

    /**
     * Used only as a progress spinner; the code turns it on and off.
     */
    protected SwipeRefreshLayout swipelayout;
    /**
     * Static, so every HomeActivity and its Conector share one controller; doInBackground resets
     * its logado, fim and inicializado flags at the start of each run.
     */
    public static ControleAcademico ca = new ControleAcademico();
    /**
     * An AsyncTask runs once per instance; after each run onPostExecute starts a new HomeActivity,
     * which builds its own Conector.
     */
    private Conector mTask = new Conector(this);

    Toolbar toolbar;
    ViewPager pager;
    ViewPagerAdapterHome adapter;
    SlidingTabLayout tabs;
    CharSequence Titles[] = { "Disciplinas", "Histórico","Horário" };
    /**
     * Three titles give three tabs, matching adapter positions 0, 1 and 2.
     */
    int Numboftabs = Titles.length;

    /**
     * Guards against starting a second update in this instance; the copy kept in Dados is what the
     * spinner reads.
     */
    private boolean isUpdating = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        swipelayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        swipelayout.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorPrimary);
        // Disabled so a pull gesture never starts a refresh; only the update menu item does.
        swipelayout.setEnabled(false);


        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle("Home");
        setSupportActionBar(toolbar);

        this.adapter = new ViewPagerAdapterHome(getSupportFragmentManager(), Titles, Numboftabs);
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);
        // Restores the tab saved by onPageSelected under the same key.
        pager.setCurrentItem(Dados.getInteger(getContext(), "tab_home_position"));

        tabs = (SlidingTabLayout) findViewById(R.id.tabs);
        tabs.setDistributeEvenly(true);

        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer()
        {
            @Override
            public int getIndicatorColor(int position)
            {
                return getResources().getColor(R.color.indicadorTab);
            }
        });

        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageScrollStateChanged(int state) {}

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            public void onPageSelected(int position) {
                // Saves every tab change so the next onCreate reopens on this tab.
                Dados.setInteger(getContext(),"tab_home_position",position);
            }
        });

        tabs.setViewPager(pager);

        // Posted so it runs after layout, letting the spinner show an update that an earlier
        // instance started.
        swipelayout.post(new Runnable() {
            @Override
            public void run() {
                swipelayout.setRefreshing(Dados.isUpdating(getContext()));
            }
        });

    }
    @Override
    protected void onResume() {
        super.onResume();

        // Repeated on resume because the saved flag may have changed while this activity was in
        // the background.
        swipelayout.post(new Runnable() {
            @Override
            public void run() {
                swipelayout.setRefreshing(Dados.isUpdating(getContext()));
            }
        });
    }

    private void alert(String s){
        Toast.makeText(this,s,Toast.LENGTH_SHORT).show();
    }

    /**
     * Ends the shared connection's session before opening TelaLogin with acao set to "logout".
     */
    public void logout(){
        this.ca.conexao.logOff();
        alert("Logout");
        Intent intent = new Intent(getContext(),TelaLogin.class);
        intent.putExtra("acao", "logout");
        startActivity(intent);
    }

    private Context getContext(){
        return this;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_tela_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Logout returns true without calling super; every other item falls through to super.
        boolean aux = true;

        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        if (id == R.id.logout){
            logout();
            alert("Logout");
        }else{
            if(id == R.id.sobre){
                Intent intent = new Intent(getContext(),SobreActivity.class);
                startActivity(intent);
            }else if(id == R.id.update){
                // Only this instance's field is checked here, not the flag kept in Dados.
                if (isUpdating) {
                    alert("Atualização em Progresso");
                    alert("Aguarde");
                }else if(isOnline()){
                    mTask.execute();
                    swipelayout.setRefreshing(true);
                    Dados.setUpdating(getContext(),true);
                }
                else{
                    // With no connection the spinner is switched on and off again, so the user
                    // sees only the toast.
                    swipelayout.setRefreshing(true);
                    alert("Sem conexão com a internet");
                    swipelayout.setRefreshing(false);
                }
            }
            aux = super.onOptionsItemSelected(item);
        }

        return aux;

    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onBackPressed() {
        super.onBackPressed();
        // finishAffinity also closes the activities below this one in the task, so Back leaves the
        // app.
        finishAffinity();
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when no network is active, so that case reports offline.
        if(netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * Returns "erroDeLogin", "erroNoControle" or "erroDeInicializacao" on failure, and an empty
     * string when the data was saved.
     */
    private class Conector extends AsyncTask<Void,String,String> {
        /**
         * Index 0 is shown at start, 1 after login, 2 when the download starts, and 5 and 6 on a
         * controller error.
         */
        String [] mensagens = {"Aguarde...","Login efetuado com sucesso!","Baixando Dados...","Salvando Dados...","Quase lá...","Controle Academico Inacessível", "Tente novamente mais tarde"};
        Context context;
        public Conector (Context c){
            context = c;
        }
        @Override
        protected void onPreExecute() {

            isUpdating = true;
            Dados.setUpdating(getContext(), true);
            // The credentials are read from Dados on the UI thread, before the background loop
            // uses them.
            ca.Usuario.setLogin(Dados.getMatricula(getContext()));
            ca.Usuario.setSenha(Dados.getSenha(getContext()));

        }
        @Override
        protected String doInBackground(Void... v) {
            publishProgress(mensagens[0]);
            // Needed because ca is static and a finished run leaves fim true, which would skip the
            // loop.
            ca.logado = false; ca.fim = false; ca.inicializado = false;
            // Each pass tries loginTest again and starts a new thread on ca.threadNotas. An exception
            // from loginTest ends the task as erroNoControle.
            while(!ca.fim)
            {
                ca.logado = false;
                try{
                    ca.conexao.loginTest();
                    if(ca.conexao.erroDeLogin)
                    {
                        // The error flags live on the shared ca.conexao, so they are cleared before
                        // returning or the next run would stop at once.
                        ca.conexao.erroDeLogin = false;
                        System.out.println("chamou o retorno com erro de login");
                        return "erroDeLogin";
                    }
                    if(ca.conexao.erroNoControle)
                    {
                        ca.conexao.erroNoControle = false;
                        publishProgress(mensagens[5]);
                        publishProgress(mensagens[6]);
                        return "erroNoControle";
                    }
                }
                catch (Exception e)
                {
                    System.out.println("entrou na excessao de login");
                    return "erroNoControle";
                }
                // The success toast shows only if loginTest left ca.logado true.
                if(ca.logado)
                {
                    publishProgress(mensagens[1]);
                }
                // ca.threadNotas runs on its own thread, while this loop waits for ca.inicializado
                // or for the error flag.
                Thread T1 = new Thread(ca.threadNotas);
                T1.start();
                System.out.println("THREAD");
                publishProgress(mensagens[2]);
                // Loops without sleeping until the data is saved or logado turns false; in the
                // second case the outer loop logs in again.
                while(ca.logado && !ca.fim)
                {
                    if(Inicializador.erroDeInicializacao)
                    {
                        // The flag is static on Inicializador, so it is cleared before returning
                        // or the next run would stop here.
                        Inicializador.erroDeInicializacao = false;
                        return "erroDeInicializacao";
                    }
                    if(ca.inicializado)
                    {
                        // ENTRADA NO BLOCO DE INICIALIZACAO DO CONTROLE
                        Dados.eraseAll(context);
                        DadosHistorico dados = new DadosHistorico(context);
                        dados.saveUsuarioNome(ca.Usuario.getID());
                        dados.saveCurso(ca.Usuario.getCurso());
                        dados.saveCreditosAtuais(ca.getQtdCreditosAtual()+"");
                        dados.saveCreditosTotais(ca.getQtdCreditosTotal()+"");
                        dados.saveCRA(ca.getCRA());
                        DisciplinaEmCurso[] d = ca.getDisciplina();
                        DadosEmCurso dadosEmCurso = new DadosEmCurso(context);
                        // Each course is saved on its own; a failure is printed and skipped, so
                        // the rest are still stored.
                        for(int i = 0; i < d.length; i++)
                        {
                            try{
                                dadosEmCurso.saveDisciplina(d[i]);}
                            catch (Exception e)
                            {
                                System.out.println(e);
                            }
                        }
                        DadosCurriculo dadosCurriculo = new DadosCurriculo(context);
                        // Open and completed curriculum courses come as two-level arrays and the
                        // extras as flat arrays, each saved by its own DadosCurriculo method.
                        DisciplinaCurriculo[][] dcAbertas = ca.getDisciplinasCurriculoAbertas();
                        DisciplinaCurriculo[][] dcConcluidas = ca.getDisciplinasCurriculoConcluidas();
                        DisciplinaCurriculo[] extrasAbertas = ca.getDisciplinasCurriculoExtrasAbertas();
                        DisciplinaCurriculo[] extrasConcluidas = ca.getDisciplinasCurriculoExtrasConcluida();
                        dadosCurriculo.saveDisciplinasAbertas(dcAbertas);
                        dadosCurriculo.saveDisciplinasConcluidas(dcConcluidas);
                        dadosCurriculo.saveDisciplinasExtrasAberta(extrasAbertas);
                        dadosCurriculo.saveDisciplinasExtrasConcluidas(extrasConcluidas);

                        // Records when this update was saved, using the pattern from getDateTime.
                        Dados.putAtualizacao(context, getDateTime());
                        // fim ends both the inner and the outer loop.
                        ca.fim = true;
                    }
                }
                System.out.println("Saiu!");
                // The static ThreadNotas.fim flag is set after every pass and again after the
                // outer loop.
                ThreadNotas.fim = true;
            }
            System.out.println("Saiu!2");
            ThreadNotas.fim = true;
            System.out.println("TERMINADO");
            return "";
        }
        @Override
        protected void onProgressUpdate(String... msg){
            // Each publishProgress call passes one message, so only the first element is shown.
            alert(msg[0]);
        }
        @Override
        protected void onPostExecute(String s)
        {
            // Logs off for every outcome, errors included, before the flags and spinner are
            // cleared.
            ca.conexao.logOff();

            isUpdating = false;
            Dados.setUpdating(getContext(), false);
            swipelayout.setRefreshing(false);
            // Both controller errors reopen Home with the error toasts; only "" reports a finished
            // update.
            if(s.equals("erroDeLogin"))
            {
                Intent intent = new Intent(context,TelaLogin.class);
                // Reopens the login screen with acao set to "loginIncorreto".
                intent.putExtra("acao", "loginIncorreto");
                startActivity(intent);
            }
            else
            {
                if(s.equals("erroDeInicializacao") || s.equals("erroNoControle"))
                {
                    // Both controller errors reopen Home and show the error toasts.
                    Intent intent = new Intent(context,HomeActivity.class);
                    startActivity(intent);
                    alert("Controle inacessível no momento.");
                    alert("Tente novamente mais tarde.");
                }
                else
                {
                    Intent intent = new Intent(context,HomeActivity.class);
                    startActivity(intent);
                    alert("Atualização Concluída");
                }
            }

        }

        private String getDateTime() {
            // A new SimpleDateFormat is built on each call and formats the current local time as
            // day/month/year with 24-hour time.
            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            Date date = new Date();
            return dateFormat.format(date);
        }

    }



}
