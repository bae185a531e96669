/*
 * Feeds a RecyclerView with the courses returned by DadosEmCurso, one row per entry showing the
 * name and the code. Each row gets a click listener that reads the code back from the row's own
 * code TextView and opens NotaActivity with it as the "codigo" extra. The displayed code text is
 * therefore what links a row to its detail screen.
 */
package ufcg.mvee.vinicius.capp.home.EmCurso;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ufcg.mvee.vinicius.capp.R;
import ufcg.mvee.vinicius.capp.persistencia.DadosEmCurso;

public class DisciplinasAdapter extends RecyclerView.Adapter<DisciplinasAdapter.ViewHolder> {
  private DisciplinaEmCurso[] disciplinas;
  private Context context;
  private int length;

  public DisciplinasAdapter(Context context) {
    this.context = context;
    // The DadosEmCurso instance is built with the context and then dropped; only the static
    // accessor on the next line is used.
    new DadosEmCurso(context);
    disciplinas = DadosEmCurso.getDisciplinas();
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {
    public View mView;

    public ViewHolder(View v) {
      super(v);
      mView = v;
    }
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent,
                                                   int viewType) {
    View v = LayoutInflater.from(parent.getContext())
      .inflate(R.layout.adapter_disciplinas, parent, false);
    // The listener is attached once per created view, not per bind, so it reads the code from the
    // view at click time instead of capturing a position.
    v.setOnClickListener(new MyOnClickListener());
    ViewHolder vh = new ViewHolder(v);
    return vh;
  }

  public void onBindViewHolder(ViewHolder holder, int position) {
    TextView tv = (TextView) holder.mView.findViewById(R.id.text);
    TextView tv2 = (TextView) holder.mView.findViewById(R.id.codigo);
    tv.setText(disciplinas[position].getNome());
    tv2.setText(disciplinas[position].getCodigo());
  }

  @Override
  public int getItemCount() {
    return disciplinas.length;
  }

  private DisciplinaEmCurso getDisciplinaByCodigo(String codigo) {
    int len = disciplinas.length;
    for(int i=0; i<len; i++) {
      if(disciplinas[i].getCodigo().equals(codigo)) {
        return disciplinas[i];
      }
    }
    return null;
  }

  class MyOnClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
      TextView tv = (TextView) v.findViewById(R.id.codigo);
      String codigo = tv.getText().toString();
      Intent intent = new Intent(context, NotaActivity.class);
      intent.putExtra("codigo", codigo);
      context.startActivity(intent);
    }
  }
}
