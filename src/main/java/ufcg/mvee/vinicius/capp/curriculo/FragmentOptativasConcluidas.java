/*
 * Shows a plain list of optional course names read from Dados. Subclasses override optativas to
 * pick a different set of names. onCreateView builds the list and its adapter the same way for
 * every subclass.
 */
package ufcg.mvee.vinicius.capp.curriculo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import ufcg.mvee.vinicius.capp.R;
import ufcg.mvee.vinicius.capp.persistencia.Dados;

public class FragmentOptativasConcluidas extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView lista = (ListView) inflater.inflate(R.layout.tab_optativas, container, false);
        // Dados returns null when it holds no optional courses, and then the list stays empty.
        String[] optativas = optativas();
        lista.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
                optativas == null ? new String[0] : optativas));
        return lista;
    }

    /**
     * Overridable source of the names; this version returns the concluded optional courses, and a
     * null result is handled by the caller.
     */
    protected String[] optativas() {
        return Dados.getOptativasConcluidas(getActivity());
    }
}
