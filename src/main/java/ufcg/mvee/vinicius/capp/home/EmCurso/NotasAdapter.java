/*
 * Builds one list row per grade of a course found in DadosEmCurso by code. Each row shows the
 * label (with the weight when present), an extra note, and the grade value colored by its range.
 */
package ufcg.mvee.vinicius.capp.home.EmCurso;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ufcg.mvee.vinicius.capp.R;
import ufcg.mvee.vinicius.capp.persistencia.DadosEmCurso;

public class NotasAdapter extends BaseAdapter {
  private DisciplinaEmCurso disciplinaEmCurso;
  private Nota[] notas;
  private Context context;
  private int length;

  public NotasAdapter(Context context, String codigo) {
    this.context = context;
    new DadosEmCurso(context);
    disciplinaEmCurso = DadosEmCurso.getDisciplinaByCodigo(codigo);
    notas = disciplinaEmCurso.getNotas();
  }

  @Override
  public int getCount() {
    return notas.length;
  }

  @Override
  public Object getItem(int position) {
    return notas[position].getLabel();
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    String nota = "" + notas[position].getNota();
    if(nota.equals("") || nota == null) {
      nota = "-";
    }
    String tag = notas[position].getLabel();
    // A weight of "-1" means none is shown. Otherwise the label's last character is replaced by
    // the weight and a colon, so "Nota 1:" with weight "2" becomes "Nota 1 2:". The label must not
    // be empty here.
    if(!notas[position].getPeso().equals("-1")) {
      tag = tag.substring(0, tag.length()-1) + " " + notas[position].getPeso() + ":";
    }
    // A new view is inflated on every call; convertView is not reused.
    View view = LayoutInflater.from(context).inflate(R.layout.adapter_notas, parent, false);
    TextView tag_nota = (TextView) view.findViewById(R.id.tag_nota);
    TextView tag_adicional = (TextView) view.findViewById(R.id.tag_adicional);
    tag_adicional.setText(notas[position].getAdicional());
    tag_adicional.setTextColor(context.getResources().getColor(R.color.adicional));
    tag_nota.setText(tag);
    TextView t = (TextView) view.findViewById(R.id.nota);
    // A value of -1 shows "-" in the cre color, 7 or more is green and anything lower is red, so
    // "8.5" is green and "6.9" red. Text that fails to parse keeps its text and gets the cre
    // color.
    try {
      if(Double.parseDouble(nota) == -1) {
        nota = "-";
        t.setTextColor(context.getResources().getColor(R.color.cre));
      } else if(Double.parseDouble(nota) >= 7){
        t.setTextColor(context.getResources().getColor(R.color.notasVerdes));
      } else {
        t.setTextColor(context.getResources().getColor(R.color.notasVermelhas));
      }
    } catch (Exception e) {
      t.setTextColor(context.getResources().getColor(R.color.cre));
    }
    t.setText(nota);
    return view;
  }
}
