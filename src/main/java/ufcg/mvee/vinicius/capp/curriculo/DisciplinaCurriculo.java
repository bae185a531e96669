package ufcg.mvee.vinicius.capp.curriculo;

/**
 * One course of the curriculum: the term it was taken in (ano), its grade (-1 when there is
 * none), its type (Obrigatória, Optativa or Complementar) and whether it is in progress now.
 */
public class DisciplinaCurriculo {
    private String ano;
    private String nome;
    private String code;
    private String tipo;
    private int credito;
    private double nota;
    private boolean emCurso;

    public DisciplinaCurriculo(String ano, String nome, String code, String tipo, int credito, double nota, boolean emCurso) {
        this.ano = ano;
        this.nome = nome;
        this.code = code;
        this.tipo = tipo;
        this.credito = credito;
        this.nota = nota;
        this.emCurso = emCurso;
    }

    public String getAno() {
        return ano;
    }

    public void setAno(String ano) {
        this.ano = ano;
    }

    public String getNome() {
        return nome;
    }

    public String getCode() {
        return code;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public int getCredito() {
        return credito;
    }

    public double getNota() {
        return nota;
    }

    public void setNota(double nota) {
        this.nota = nota;
    }

    public boolean isEmCurso() {
        return emCurso;
    }

    public void setEmCurso(boolean emCurso) {
        this.emCurso = emCurso;
    }
}
