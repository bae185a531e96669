/*
 * Shows the detail screen of one course. The code comes from the "codigo" intent extra, and the
 * course is looked up in DadosEmCurso to title the toolbar. A two-page ViewPager with tabs for
 * grades and information is then built, and each page receives the same code. A SwipeRefreshLayout
 * serves only as a progress indicator tied to Dados.isUpdating.
 */
package ufcg.mvee.vinicius.capp.home.EmCurso;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;

import ufcg.mvee.vinicius.capp.R;
import ufcg.mvee.vinicius.capp.SlidingTabLayout;
import ufcg.mvee.vinicius.capp.persistencia.Dados;
import ufcg.mvee.vinicius.capp.persistencia.DadosEmCurso;

public class NotaActivity extends ActionBarActivity {
  Toolbar toolbar;
  ViewPager pager;
  ViewPagerAdapterDisciplina adapter;
  SlidingTabLayout tabs;
  /**
   * Titles and Numboftabs go to the pager adapter together; the count must not exceed the number
   * of titles, since the adapter indexes Titles by position.
   */
  CharSequence Titles[] = {"Notas","Informações"};
  int Numboftabs =2;
  protected SwipeRefreshLayout swipelayout2;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_nota);

    String codigo = getIntent().getStringExtra("codigo");
    new DadosEmCurso(getContext());
    DisciplinaEmCurso disciplina = DadosEmCurso.getDisciplinaByCodigo(codigo);
    String nomeDisciplina = disciplina.getNome();

    swipelayout2 = (SwipeRefreshLayout) findViewById(R.id.refreshLayout2);
    swipelayout2.setColorSchemeResources(R.color.colorPrimaryDark);
    // Disabling the layout stops pull-to-refresh gestures while still letting setRefreshing show
    // the spinner.
    swipelayout2.setEnabled(false);

    toolbar = (Toolbar) findViewById(R.id.tool_bar);
    toolbar.setTitle(nomeDisciplina);
    setSupportActionBar(toolbar);

    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    adapter =  new ViewPagerAdapterDisciplina(getSupportFragmentManager(),Titles,Numboftabs, disciplina.getCodigo());

    pager = (ViewPager) findViewById(R.id.pager);
    pager.setAdapter(adapter);
    // Assiging the Sliding Tab Layout View
    tabs = (SlidingTabLayout) findViewById(R.id.tabs);
    tabs.setDistributeEvenly(true);

    // Setting Custom Color for the Scroll bar indicator of the Tab View
    tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
      @Override
      public int getIndicatorColor(int position) {
        return getResources().getColor(R.color.indicadorTab);
      }
    });

    // Setting the ViewPager For the SlidingTabsLayout
    tabs.setViewPager(pager);
    // The refresh state is set in a posted Runnable so it runs after the layout is attached.
    swipelayout2.post(new Runnable() {
      @Override
      public void run() {
        swipelayout2.setRefreshing(Dados.isUpdating(getContext()));
      }
    });
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Checked again on resume so the spinner reflects updates that started or ended while the
    // screen was away.
    swipelayout2.post(new Runnable() {
      @Override
      public void run() {
        swipelayout2.setRefreshing(Dados.isUpdating(getContext()));
      }
    });
  }

  private Context getContext() {
    return this;
  }
}
