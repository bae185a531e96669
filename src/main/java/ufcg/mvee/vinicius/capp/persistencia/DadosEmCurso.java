/*
 * Stores the list of courses in progress in flat, index-suffixed keys through the inherited
 * setString/setInteger/getString/getInteger helpers, and rebuilds it from them. Each course i owns
 * keys ending in " - disciplina"+i, and "n_emCurso" holds how many indices are valid.
 * saveDisciplina appends at the next index and getDisciplinas reads indices 0..count-1 back
 * through the per-field getters. An instance must be built before any static method runs, since
 * only the constructor assigns the shared context.
 */
package ufcg.mvee.vinicius.capp.persistencia;

import android.content.Context;

import ufcg.mvee.vinicius.capp.home.EmCurso.DisciplinaEmCurso;
import ufcg.mvee.vinicius.capp.home.EmCurso.Nota;
import ufcg.mvee.vinicius.capp.home.Horario.Horario;

public class DadosEmCurso extends Dados {
    /**
     * Shared by every static method, so they all use the context passed to the most recently built
     * instance.
     */
    public static Context context;

    public DadosEmCurso(Context contexto){context = contexto;}

    /**
     * Appends at the current count and bumps the count only after every field is written. Example:
     * with 2 stored courses, this one gets keys like "nome - disciplina2" and the count becomes 3.
     */
    public static void saveDisciplina(DisciplinaEmCurso disciplina){
        int i = getDisciplinasCount();
        setString(context,"nome - disciplina"+i,disciplina.getNome());
        setString(context,"codigo - disciplina"+i,disciplina.getCodigo());
        setInteger(context,"faltas - disciplina"+i,disciplina.getFaltas());
        setInteger(context,"creditos - disciplina"+i,disciplina.getCreditos());
        setString(context,"turma - disciplina"+i,disciplina.getTurma());
        setString(context,"sala - disciplina"+i,disciplina.getSala());
        // Each grade is written under its own j-indexed keys, with "n_notas" telling
        // getNotasByIndice how many to read back.
        Nota[] notas = disciplina.getNotas();
        setInteger(context,"n_notas - disciplina"+i,notas.length);
        for(int j = 0;j<notas.length;j++){
            // The grade is stored as text and turned back into a double by Double.parseDouble on
            // read.
            setString(context,"nota"+j+" - disciplina"+i,notas[j].getNota()+"");
            setString(context,"labelNota"+j+" - disciplina"+i,notas[j].getLabel()+"");
            setString(context,"pesoNota"+j+" - disciplina"+i,notas[j].getPeso());
            setString(context,"adicionalNota"+j+" - disciplina"+i,notas[j].getAdicional()+"");
        }
        // nAulas counts only non-null slots, so it can be smaller than aulas.length.
        int nAulas = 0;
        Horario[] aulas = disciplina.getAulas();
        // Example: aulas [A, null, B] stores A at slot 0 and B at slot 1, and n_aulas ends as 2.
        for(int j = 0;j<aulas.length;j++) {
            if (aulas[j] != null) {
                // aulas are stored contiguously so getAulasByIndice can read 0..n_aulas-1
                setString(context, "diaAula" + nAulas + " - disciplina" + i, aulas[j].getDia());
                setString(context, "inicioAula" + nAulas + " - disciplina" + i, aulas[j].getInicio());
                setString(context, "fimAula" + nAulas + " - disciplina" + i, aulas[j].getFim());
                nAulas++;
            }
            setInteger(context, "n_aulas - disciplina" + i, nAulas);
        }
        setDisciplinasCount(i+1);
    }

    /**
     * Rebuilds every stored course in index order, so position i in the array matches key suffix
     * i.
     */
    public static DisciplinaEmCurso[] getDisciplinas(){
        int nDisciplinas = getDisciplinasCount();
        DisciplinaEmCurso[] emCurso = new DisciplinaEmCurso[nDisciplinas];
        for(int i = 0;i<nDisciplinas;i++){
            String nome = getNomeByIndice(i);
            String codigo = getCodigoByIndice(i);
            int faltas = getFaltasByIndice(i);
            int creditos = getCreditosByIndice(i);
            String turma = getTurmaByIndice(i);
            String sala = getSalaByIndice(i);
            Nota[] notas = getNotasByIndice(i);
            Horario[] aulas = getAulasByIndice(i);
            DisciplinaEmCurso disciplinaEmCurso = new DisciplinaEmCurso(nome,codigo,notas,faltas,turma,sala,creditos,aulas);
            emCurso[i] = disciplinaEmCurso;
        }
        return  emCurso;
    }

    /**
     * Used both as the number of stored courses and as the index the next save writes to.
     */
    public static int getDisciplinasCount(){
        return getInteger(context,"n_emCurso");
    }

    private static void setDisciplinasCount(int count){
        setInteger(context,"n_emCurso",count);
    }

    public static String getNomeByIndice(int i){
        return getString(context,"nome - disciplina"+i);
    }

    public static String getCodigoByIndice(int i){
        return getString(context,"codigo - disciplina"+i);
    }

    public static int getFaltasByIndice(int i){
        return getInteger(context,"faltas - disciplina"+i);
    }

    public static int getCreditosByIndice(int i){
        return getInteger(context,"creditos - disciplina"+i);
    }

    public static String getTurmaByIndice(int i){
        return getString(context,"turma - disciplina"+i);
    }

    public static String getSalaByIndice(int i){
        return getString(context,"sala - disciplina"+i);
    }

    /**
     * Reads the grade count first, then each grade by its index; a stored grade text that is not a
     * number makes Double.parseDouble throw.
     */
    public static Nota[] getNotasByIndice(int i){
        int nNotas = getInteger(context,"n_notas - disciplina"+i);
        Nota[] notas = new Nota[nNotas];
        for(int j = 0;j<notas.length;j++){
            Double nota = Double.parseDouble(getString(context,"nota"+j+" - disciplina"+i));
            String label = getString(context,"labelNota"+j+" - disciplina"+i);
            String peso = getString(context,"pesoNota"+j+" - disciplina"+i);
            String adicional = getString(context,"adicionalNota"+j+" - disciplina"+i);
            Nota nota_atual = new Nota(nota,label,peso,adicional);
            notas[j] = nota_atual;
        }
        return  notas;
    }

    /**
     * Reads the slots 0..n_aulas-1 that saveDisciplina wrote contiguously.
     */
    public static Horario[] getAulasByIndice(int i){
        int nAulas = getInteger(context,"n_aulas - disciplina"+i);
        Horario[] horarios = new Horario[nAulas];
        for(int j = 0;j<horarios.length;j++){
            String dia = getString(context,"diaAula"+j+" - disciplina"+i);
            String inicio = getString(context,"inicioAula"+j+" - disciplina"+i);
            String fim = getString(context,"fimAula"+j+" - disciplina"+i);
            Horario horario = new Horario(dia,inicio,fim);
            horarios[j] = horario;
        }
        return  horarios;
    }

    /**
     * Rebuilds the whole list on each call and returns the first course whose code matches
     * exactly, or null when none does.
     */
    public static DisciplinaEmCurso getDisciplinaByCodigo(String codigo){
        DisciplinaEmCurso[] emCursos = getDisciplinas();
        for(int i=0;i<emCursos.length;i++){
            if(emCursos[i].getCodigo().equals(codigo)){
                return emCursos[i];
            }
        }
        return null;
    }

}
