/*
 * Checks the curriculum screen after a sync against the local server. The concluded and open tabs
 * list courses per period through a spinner. Each row shows credits, grade, period, status and a
 * bar coloured by type. Tapping opens NotaActivity only for a course in progress. Rows come from
 * linha, which calls the RecyclerView adapter directly, so a check sees exactly what binding sets
 * without waiting for layout. The optional-course pages are built in a bare FragmentActivity by
 * driving ViewPagerAdapterOptativas by hand over lists stored with Dados.
 */
package ufcg.mvee.vinicius.capp.curriculo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ufcg.mvee.vinicius.capp.R;
import ufcg.mvee.vinicius.capp.Servidor;
import ufcg.mvee.vinicius.capp.home.EmCurso.NotaActivity;
import ufcg.mvee.vinicius.capp.persistencia.Dados;

@RunWith(RobolectricTestRunner.class)
public class CurriculoActivityTest {

    /**
     * Syncs first so the stores the activity reads are filled, then idles the main looper so
     * posted work, such as attaching the pager's fragments, finishes before views are looked up.
     */
    private CurriculoActivity abre() throws Exception {
        Servidor.sincroniza();
        CurriculoActivity curriculo = Robolectric.buildActivity(CurriculoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return curriculo;
    }

    /** Row i as the RecyclerView makes and binds it. */
    private View linha(RecyclerView lista, int i) {
        // createViewHolder and bindViewHolder are the adapter's public entry points, so this runs
        // the same code as on-screen rows without a measured layout.
        RecyclerView.Adapter adapter = lista.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(lista, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    private String texto(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private int cor(View v, int id) {
        return ((TextView) v.findViewById(id)).getCurrentTextColor();
    }

    /**
     * The type bar's colour is its background, which this cast expects to be a ColorDrawable.
     */
    private int barra(View v) {
        return ((ColorDrawable) v.findViewById(R.id.text_linhaCurriculo).getBackground()).getColor();
    }

    private String[] itens(Spinner spinner) {
        String[] itens = new String[spinner.getAdapter().getCount()];
        for (int i = 0; i < itens.length; i++) itens[i] = spinner.getAdapter().getItem(i).toString();
        return itens;
    }

    @Test
    public void concluidasPorPeriodoComNotaPeriodoESituacao() throws Exception {
        CurriculoActivity curriculo = abre();
        Spinner spinner = (Spinner) curriculo.findViewById(R.id.curriculo_concluidas_spinner);
        // Periods holding concluded courses for this student, followed by Extras as the last
        // entry.
        assertEquals("1º Período|2º Período|Extras", String.join("|", itens(spinner)));
        RecyclerView lista = (RecyclerView) curriculo.findViewById(R.id.recycler_view_curriculo_concluidas);
        assertEquals(4, lista.getAdapter().getItemCount());
        int verde = curriculo.getResources().getColor(R.color.notasVerdes);

        View programacao = linha(lista, 0);
        assertEquals("PROGRAMACAO I", texto(programacao, R.id.text_disciplinaCurriculo));
        assertEquals("Créditos: 4", texto(programacao, R.id.text_creditosCurriculo));
        assertEquals("8.5", texto(programacao, R.id.text_notaCurriculo));
        assertEquals("Período: 2016.1", texto(programacao, R.id.text_periodoCurriculo));
        assertEquals("Aprovada", texto(programacao, R.id.text_situacaoCurriculo));
        assertEquals(curriculo.getResources().getColor(R.color.obrigatorias), barra(programacao));
        View calculo = linha(lista, 2);
        // The grade is painted red while the status reads Aprovada in green, so the grade colour
        // and the status are decided separately.
        assertEquals(curriculo.getResources().getColor(R.color.notasVermelhas), cor(calculo, R.id.text_notaCurriculo));
        assertEquals(verde, cor(calculo, R.id.text_situacaoCurriculo));
        assertEquals("Aprovada", texto(calculo, R.id.text_situacaoCurriculo));
        View dispensada = linha(lista, 3);
        assertEquals("Dispensada", texto(dispensada, R.id.text_situacaoCurriculo));
        // A dispensed course has no grade, so the grade field is hidden rather than left empty.
        assertEquals(View.GONE, dispensada.findViewById(R.id.text_notaCurriculo).getVisibility());

        // Index 2 is Extras; idling the looper lets the spinner's selection callback swap the list
        // contents.
        spinner.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();

        // Looked up again so the check uses whatever the selection left in place.
        lista = (RecyclerView) curriculo.findViewById(R.id.recycler_view_curriculo_concluidas);
        View extra = linha(lista, 0);
        assertEquals("SISTEMAS DISTRIBUIDOS", texto(extra, R.id.text_disciplinaCurriculo));
        assertEquals("Período: 2017.1", texto(extra, R.id.text_periodoCurriculo));
        assertEquals(curriculo.getResources().getColor(R.color.optativas), barra(extra));
    }

    @Test
    public void abertasReprovadaEmCursoENaoCursadaETocarAbreSoAsEmCurso() throws Exception {
        CurriculoActivity curriculo = abre();
        ((ViewPager) curriculo.findViewById(R.id.pager)).setCurrentItem(1);
        Spinner spinner = (Spinner) curriculo.findViewById(R.id.curriculo_abertas_spinner);
        // The open courses start at period 2 and skip period 4, which matches the null for period
        // 4 in ConectaActivityTest.
        assertEquals("2º Período|3º Período|5º Período|Extras", String.join("|", itens(spinner)));
        RecyclerView lista = (RecyclerView) curriculo.findViewById(R.id.recycler_view_curriculo_abertas);
        View reprovada = linha(lista, 0);
        assertEquals("CALCULO DIFERENCIAL E INTEGRAL II", texto(reprovada, R.id.text_disciplinaCurriculo));
        assertEquals("Reprovada", texto(reprovada, R.id.text_situacaoCurriculo));
        assertEquals(curriculo.getResources().getColor(R.color.notasVermelhas), cor(reprovada, R.id.text_situacaoCurriculo));
        // The period-2 adapter, whose first course has a grade, is kept to rebind a recycled row
        // below.
        RecyclerView.Adapter comNota = lista.getAdapter();

        spinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        lista = (RecyclerView) curriculo.findViewById(R.id.recycler_view_curriculo_abertas);
        // Spinner index 1 is 3º Período, which has three open courses.
        assertEquals(3, lista.getAdapter().getItemCount());
        View emCurso = linha(lista, 0);
        View naoCursada = linha(lista, 2);
        assertEquals("Em Curso", texto(emCurso, R.id.text_situacaoCurriculo));
        assertEquals("INGLES INSTRUMENTAL", texto(naoCursada, R.id.text_disciplinaCurriculo));
        assertEquals("Não Cursada", texto(naoCursada, R.id.text_situacaoCurriculo));
        assertEquals(curriculo.getResources().getColor(R.color.complementares), barra(naoCursada));
        // A row that showed a course without a grade, scrolled onto one with a grade, shows it.
        RecyclerView.ViewHolder reciclada = lista.getAdapter().createViewHolder(lista, 0);
        lista.getAdapter().bindViewHolder(reciclada, 0);
        comNota.bindViewHolder(reciclada, 0);
        assertEquals(View.VISIBLE, reciclada.itemView.findViewById(R.id.layout_notaCurriculo).getVisibility());
        assertEquals(View.VISIBLE, reciclada.itemView.findViewById(R.id.text_notaCurriculo).getVisibility());
        assertEquals(View.VISIBLE, reciclada.itemView.findViewById(R.id.layout_periodoCurriculo).getVisibility());

        naoCursada.performClick();
        // A course never taken opens nothing, while the in-progress row below opens NotaActivity
        // with its code.
        assertNull(shadowOf(curriculo).getNextStartedActivity());
        emCurso.performClick();
        Intent nota = shadowOf(curriculo).getNextStartedActivity();
        assertEquals(NotaActivity.class.getName(), nota.getComponent().getClassName());
        assertEquals("1411174", nota.getStringExtra("codigo"));
    }

    @Test
    public void paginasDeOptativasListamOQueOsDadosGuardam() throws Exception {
        // Before anything is stored, the concluded page has zero rows: Dados gives null and the
        // fragment substitutes an empty array.
        assertEquals(0, optativas(0).getCount());

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Keys pair a length with 1-based indices: optativasConcluidasLen is 1, and the only entry
        // is under optativaConcluida1.
        Dados.setInteger(host, "optativasConcluidasLen", 1);
        Dados.setString(host, "optativaConcluida1", "SISTEMAS DISTRIBUIDOS");
        // Credits are stored by index here but looked up by course name below.
        Dados.setString(host, "optativaConcluidasCreditos1", "4");
        Dados.setInteger(host, "optativasAbertasLen", 2);
        Dados.setString(host, "optativaAberta1", "COMPUTACAO GRAFICA");
        Dados.setString(host, "optativaAberta2", "REDES NEURAIS");

        assertEquals("SISTEMAS DISTRIBUIDOS", optativas(0).getItemAtPosition(0));
        assertEquals("4", Dados.getCreditosByOptativaConcluida(host, "SISTEMAS DISTRIBUIDOS"));
        ListView abertas = optativas(1);
        assertEquals(2, abertas.getCount());
        // Position 1 holds the entry stored under index 2, because the keys start at 1.
        assertEquals("REDES NEURAIS", abertas.getItemAtPosition(1));
    }

    /** The list on a page of the optional-course pager, made as the ViewPager makes its pages. */
    private ListView optativas(int pagina) {
        // A new host on each call; the values set through the earlier host still appear, so Dados
        // keeps them beyond a single activity.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(host);
        // The pager adapter adds its fragments into the container by id, so the pager needs an id
        // before instantiateItem.
        pager.setId(R.id.pager);
        host.setContentView(pager);
        ViewPagerAdapterOptativas adapter = new ViewPagerAdapterOptativas(host.getSupportFragmentManager(),
                new CharSequence[]{"Concluídas", "Abertas"}, 2);
        // startUpdate, instantiateItem and finishUpdate follow the pager's own order; finishUpdate
        // commits the transaction that creates the fragment and its view.
        adapter.startUpdate(pager);
        Fragment fragment = (Fragment) adapter.instantiateItem(pager, pagina);
        adapter.finishUpdate(pager);
        return (ListView) fragment.getView();
    }
}
