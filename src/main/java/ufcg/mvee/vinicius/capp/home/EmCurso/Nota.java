/*
 * Holds one grade entry: the numeric value, its label, its weight as text and an extra note, all
 * fixed at construction and exposed by getters.
 */
package ufcg.mvee.vinicius.capp.home.EmCurso;

public class Nota {
  private Double nota;
  private String label;
  private String peso;
  private String adicional;

  public Nota(Double nota, String label, String peso, String adicional) {
    this.nota = nota;
    this.label = label;
    this.peso = peso;
    this.adicional = adicional;
  }

  public String getAdicional() {
    return adicional;
  }

  public Double getNota() {
    return nota;
  }

  public String getPeso() {
    return peso;
  }

  public String getLabel() {
    return label;
  }
}
