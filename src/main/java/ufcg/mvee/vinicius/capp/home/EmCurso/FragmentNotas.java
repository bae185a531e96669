/*
 * Shows the grades list for one course, passing NotasAdapter the code found in the fragment's
 * "codigo" argument. Arguments must be set before the view is created, since getArguments returns
 * null when none were given.
 */
package ufcg.mvee.vinicius.capp.home.EmCurso;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import ufcg.mvee.vinicius.capp.R;

/**
 * NotaActivity's grades tab for the course in the "codigo" argument.
 */
public class FragmentNotas extends Fragment {
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    ListView lista = (ListView) inflater.inflate(R.layout.tab_notas, container, false);
    lista.setAdapter(new NotasAdapter(getActivity(), getArguments().getString("codigo")));
    return lista;
  }
}
