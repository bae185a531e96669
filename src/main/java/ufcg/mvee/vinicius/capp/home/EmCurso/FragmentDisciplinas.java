package ufcg.mvee.vinicius.capp.home.EmCurso;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ufcg.mvee.vinicius.capp.R;

/**
 * Home tab that lists the courses in progress. A tap on a row opens NotaActivity for it.
 */
public class FragmentDisciplinas extends Fragment {
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    RecyclerView lista = (RecyclerView) inflater.inflate(R.layout.tab_disciplinas, container, false);
    lista.setLayoutManager(new LinearLayoutManager(getActivity()));
    lista.setAdapter(new DisciplinasAdapter(getActivity()));
    return lista;
  }
}
