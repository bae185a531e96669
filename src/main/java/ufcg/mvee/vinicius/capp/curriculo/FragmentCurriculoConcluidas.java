/*
 * Shows the curriculum's completed courses (adapter tab 0) in a RecyclerView, with a spinner that
 * chooses the period. The list starts at period 1. The spinner lists only the periods whose
 * completed list is not null, plus "Extras" when period -1 has data. Each selection turns its
 * label back into a period number and installs a fresh CurriculoAdapter for it.
 */
package ufcg.mvee.vinicius.capp.curriculo;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import ufcg.mvee.vinicius.capp.R;
import ufcg.mvee.vinicius.capp.persistencia.DadosCurriculo;

public class FragmentCurriculoConcluidas extends Fragment {
   private RecyclerView mRecyclerView;
   private RecyclerView.Adapter mAdapter;
   private RecyclerView.LayoutManager mLayoutManager;

   @Override
   public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      View v = inflater.inflate(R.layout.tab_curriculo_concluidas, container, false);
      return v;
   }

   @Override
   public void onActivityCreated(@Nullable Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);

      // Found through the activity's view tree, which by onActivityCreated holds the layout
      // inflated in onCreateView.
      mRecyclerView = (RecyclerView) getActivity().findViewById(R.id.recycler_view_curriculo_concluidas);
      mRecyclerView.setHasFixedSize(true);

      mLayoutManager = new LinearLayoutManager(getActivity());
      mRecyclerView.setLayoutManager(mLayoutManager);
      mRecyclerView.setAdapter(new CurriculoAdapter(getActivity(), 0, 1));

      final DadosCurriculo dadosCurriculo = new DadosCurriculo(getActivity());
      int periodos = dadosCurriculo.getPeriodosCount();

      Spinner dynamicSpinner = (Spinner) getActivity().findViewById(R.id.curriculo_concluidas_spinner);

      // Sized for every period plus Extras. Example: with periodos 4 and only periods 1 and 2
      // non-null and no extras, cont ends at 2 with "1º Período" and "2º Período".
      String[] preItems = new String[periodos + 1];
      int cont = 0;
      for (int i = 1; i <= periodos; i++) {
         if (dadosCurriculo.getDisciplinasConcluidas(i) != null) {
            preItems[cont] = i + "º Período";
            cont++;
         }
      }
      // Period -1 is the key for extra courses and matches the -1 the listener sends back.
      if (dadosCurriculo.getDisciplinasConcluidas(-1) != null) {
         preItems[cont] = "Extras";
         cont++;
      }

      // Trims to the filled labels so the spinner gets no null items.
      String[] items = new String[cont];
      for (int i = 0; i < cont; i++) {
         items[i] = preItems[i];
      }

      // The closed spinner uses the one-line dropdown item layout, and the open list uses the
      // spinner dropdown layout set just below.
      ArrayAdapter<String> dynamicSpinnerAdapter = new ArrayAdapter<String>(
         getActivity(),
         android.R.layout.simple_dropdown_item_1line,
         items
      );
      dynamicSpinnerAdapter.setDropDownViewResource(
         android.R.layout.simple_spinner_dropdown_item
      );
      dynamicSpinner.setAdapter(dynamicSpinnerAdapter);

      dynamicSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
         @Override
         public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            String content = parent.getItemAtPosition(position).toString();
            int periodo;
            if (content.equals("Extras")) {
               periodo = -1;
            } else {
               // Takes the text before "º" as the number: "5º Período" gives 5. A label without
               // "º" that is not "Extras" would make indexOf return -1 and substring throw.
               periodo = Integer.parseInt(content.substring(0, content.indexOf("º")));
            }

            // A new layout manager and a new adapter replace the old ones on each pick, and the
            // adapter reloads the period from DadosCurriculo.
            mRecyclerView = (RecyclerView) getActivity().findViewById(R.id.recycler_view_curriculo_concluidas);
            mRecyclerView.setHasFixedSize(true);

            mLayoutManager = new LinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setAdapter(new CurriculoAdapter(getActivity(), 0, periodo));
         }

         @Override
         public void onNothingSelected(AdapterView<?> parent) {

         }
      });

   }

   /**
    * Shows a short toast using the activity returned by getContext.
    */
   private void alert(String mensagem) {
      Toast.makeText(getContext(), mensagem, Toast.LENGTH_SHORT).show();
   }

   @Override
   public Context getContext() {
      return getActivity();
   }
}
