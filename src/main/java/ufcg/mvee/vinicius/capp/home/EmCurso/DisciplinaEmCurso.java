/*
 * Holds the data of one course being taken: name, code, grades, absence count, class group, room,
 * credits and class times. All are set once through the constructor and read through getters, and
 * the arrays are stored and returned as the same references passed in.
 */
package ufcg.mvee.vinicius.capp.home.EmCurso;

import ufcg.mvee.vinicius.capp.home.Horario.Horario;

public class DisciplinaEmCurso {
  String nome;
  String codigo;
  Nota notas[];
  int faltas;
  String turma;
  String sala;
  int creditos;
  Horario aulas[];

  public DisciplinaEmCurso(String nome, String codigo, Nota[] notas, int faltas, String turma, String sala, int creditos, Horario[] aulas) {
    this.nome = nome;
    this.codigo = codigo;
    this.notas = notas;
    this.faltas = faltas;
    this.turma = turma;
    this.sala = sala;
    this.creditos = creditos;
    this.aulas = aulas;
  }

  public String getCodigo() {
    return codigo;
  }

  public String getNome() {
    return nome;
  }

  public Nota[] getNotas() {
    return notas;
  }

  public int getCreditos() {
    return creditos;
  }

  public int getFaltas() {
    return faltas;
  }

  public String getSala() {
    return sala;
  }

  public String getTurma() {
    return turma;
  }

  public Horario[] getAulas() {
    return aulas;
  }
}
