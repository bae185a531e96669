/*
 * Robolectric tests for the screen that shows one course's grades and details. Each test first
 * calls Servidor.sincroniza(). Then abre starts NotaActivity with a course code in the "codigo"
 * extra and drains the main looper. linha takes single rows straight from the grade list's
 * adapter, and texto and cor read a TextView's text or current colour from such a row.
 */
package ufcg.mvee.vinicius.capp.home.EmCurso;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ufcg.mvee.vinicius.capp.R;
import ufcg.mvee.vinicius.capp.Servidor;

@RunWith(RobolectricTestRunner.class)
public class NotaActivityTest {

    /**
     * Builds the Intent with the course code and runs the activity through setup() (create, start,
     * resume, visible). It then idles the main looper so tasks posted during startup have run
     * before any assertion reads a view.
     */
    private NotaActivity abre(String codigo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotaActivity.class).putExtra("codigo", codigo);
        NotaActivity nota = Robolectric.buildActivity(NotaActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return nota;
    }

    private View linha(NotaActivity nota, int posicao) {
        ListView lista = (ListView) nota.findViewById(R.id.lista_notas);
        // Asks the adapter for the row at posicao with no view to recycle, so a row can be checked
        // whether or not the ListView itself has laid it out.
        return lista.getAdapter().getView(posicao, null, lista);
    }

    private String texto(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private int cor(View v, int id) {
        return ((TextView) v.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void abaNotasMostraCadaNotaComRotuloPesoEObservacao() throws Exception {
        Servidor.sincroniza();
        NotaActivity nota = abre("1109131");
        assertEquals("CALCULO DIFERENCIAL E INTEGRAL II", ((Toolbar) nota.findViewById(R.id.tool_bar)).getTitle().toString());
        ListView lista = (ListView) nota.findViewById(R.id.lista_notas);
        assertEquals(5, lista.getAdapter().getCount());

        View primeira = linha(nota, 0);
        assertEquals("Nota 1 (P = 4):", texto(primeira, R.id.tag_nota));
        assertEquals("6.5", texto(primeira, R.id.nota));
        View parcial = linha(nota, 2);
        assertEquals("Média Parcial :", texto(parcial, R.id.tag_nota));
        assertEquals("5.6", texto(parcial, R.id.nota));
        assertEquals("Em prova final", texto(parcial, R.id.tag_adicional));
        // The final-average label keeps a trailing space that the partial-average label lacks, and
        // assertEquals compares both strings exactly.
        assertEquals("Média Final : ", texto(linha(nota, 4), R.id.tag_nota));
    }

    @Test
    public void notaSeteOuMaisVerdeAbaixoVermelhaEVaziaComTraco() throws Exception {
        Servidor.sincroniza();
        NotaActivity nota = abre("1411174");
        int verde = nota.getResources().getColor(R.color.notasVerdes);
        int vermelha = nota.getResources().getColor(R.color.notasVermelhas);

        assertEquals(verde, cor(linha(nota, 1), R.id.nota));
        assertEquals("7.0", texto(linha(nota, 1), R.id.nota));
        View vazia = linha(nota, 2);
        assertEquals("-", texto(vazia, R.id.nota));
        // An empty grade shows a dash in the R.color.cre colour, neither the green nor the red
        // used for real values.
        assertEquals(nota.getResources().getColor(R.color.cre), cor(vazia, R.id.nota));

        NotaActivity outra = abre("1411300");
        assertEquals(vermelha, cor(linha(outra, 0), R.id.nota));
        // The extra label spans two lines, with a space and then a newline between the words.
        assertEquals("Aprovado \nno exame", texto(linha(outra, 3), R.id.tag_adicional));
    }

    @Test
    public void abaInformacoesMostraFaltasTurmaSalaECreditos() throws Exception {
        Servidor.sincroniza();
        NotaActivity nota = abre("1109131");
        ((ViewPager) nota.findViewById(R.id.pager)).setCurrentItem(1);
        // Idling after the page change lets any work it posted run before the second page's fields
        // are read through the activity.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("14", ((TextView) nota.findViewById(R.id.frequencia)).getText().toString());
        assertEquals("2", ((TextView) nota.findViewById(R.id.turma)).getText().toString());
        assertEquals("CAA403", ((TextView) nota.findViewById(R.id.sala)).getText().toString());
        assertEquals("4", ((TextView) nota.findViewById(R.id.creditos)).getText().toString());
    }
}
