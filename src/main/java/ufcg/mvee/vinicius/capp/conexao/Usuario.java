/*
 * Holds one student's account and academic data in memory: login, password, id, course, CRA,
 * credit totals, period count, a schedule grid, up to 12 Disciplina objects, per-period lists of
 * completed and open course codes, and extra code lists. All storage is fixed-size arrays. Each
 * list's length lives in a separate counter that callers must set themselves, and nothing here
 * checks an index against those counters or the array sizes. The Disciplina accessors delegate to
 * the object in slot i, so setDisciplina must fill that slot first or they throw
 * NullPointerException.
 */
package ufcg.mvee.vinicius.capp.conexao;

import java.util.HashMap;
import java.util.Map;

import org.jsoup.nodes.Document;

import ufcg.mvee.vinicius.capp.curriculo.DisciplinaCurriculo;
import ufcg.mvee.vinicius.capp.persistencia.Dados;

public class Usuario extends Dados {
    private String cra;
    /**
     * Plain counter set only by callers; nothing in this class ties it, or fechadasTamanho below,
     * to the Disciplinas array or any other field.
     */
    private int disciplinasTamanho;
    private int fechadasTamanho;
    private String login;
    private String senha;
    private String id;
    private String curso;
    /**
     * Schedule grid of 7 rows by 15 columns, accessed as [i][j]; a cell holds display text, the
     * marker "0", or null.
     */
    private String[][] horario;
    private int creditosTotal;
    private int creditosAtual;
    private int periodos;

    // Mapa que relaciona códigos de disciplinas e seus devidos dados do curriculo
    private Map<String, DisciplinaCurriculo> dadosCurriculo;
    // Vetor que guarda as disciplinas extras, e as disciplinas que foram abertas para
    // matrícula e o usuário não cursava.
    private String[] extraConcluidas;
    private String[] extraAbertas;
    private int extraConcluidasTamanho;
    private int extraAbertasTamanho;

    /**
     * Twelve slots, each null until setDisciplina stores an object there; every getDisciplina* and
     * setDisciplina* helper below reaches into this array.
     */
    private Disciplina[] Disciplinas;
    /**
     * One row per period index 0 to 19: column 0 is how many cells of that row of concluidas are
     * in use, column 1 the same for abertas.
     */
    private int[][] curriculoTamanho;
    /**
     * Codes indexed [period][position], up to 50 per period; cells never written stay null.
     */
    private String[][] concluidas;
    private String[][] abertas;

    public Usuario() {
        // Every cell starts as null until one of the setHorario methods fills it.
        horario = new String[7][15];
        Disciplinas = new Disciplina[12];
        dadosCurriculo = new HashMap<>();
        // Both extra arrays start with 500 slots; extraConcluidasTamanho and extraAbertasTamanho
        // say how many are filled, and both start at 0.
        extraConcluidas = new String[500];
        extraAbertas = new String[500];
        curriculoTamanho = new int[20][2];
        concluidas = new String[20][50];
        abertas = new String[20][50];
    }

    public DisciplinaCurriculo getDadosCurriculo(String code) {
        return dadosCurriculo.get(code);
    }
    public void setDadosCurriculo(String code, DisciplinaCurriculo dcu) {
        dadosCurriculo.put(code, dcu);
    }

    public String getExtraConcluida(int i) {
        return extraConcluidas[i];
    }
    /**
     * Writes slot i without changing extraConcluidasTamanho; callers update the count through
     * setExtraConcluidasLength.
     */
    public void setExtraConcluida(int i, String code) {
        extraConcluidas[i] = code;
    }

    public String getExtraAberta(int i) {
        return extraAbertas[i];
    }
    public void setExtraAberta(int i, String code) {
        extraAbertas[i] = code;
    }

    public int getExtraConcluidasLength() {
        return extraConcluidasTamanho;
    }
    public void setExtraConcluidasLength(int tamanho) {
        extraConcluidasTamanho = tamanho;
    }

    public int getExtraAbertasLength() {
        return extraAbertasTamanho;
    }
    public void setExtraAbertasLength(int tamanho) {
        extraAbertasTamanho = tamanho;
    }

    /**
     * Keeps the caller's array itself, of any size, so later writes to it show here; the length
     * counter keeps its old value and must be reset to match.
     */
    public void newExtraAbertas(String[] newExtraAbertas) {
        extraAbertas = newExtraAbertas;
    }
    public void newExtraConcluidas(String[] newExtraConcluidas) {
        extraConcluidas = newExtraConcluidas;
    }

    public int getCreditosTotal() {
        return creditosTotal;
    }
    public void setCreditosTotal(int creditosTotal) {
        this.creditosTotal = creditosTotal;
    }

    public int getCreditosAtual() {
        return creditosAtual;
    }
    public void setCreditosAtual(int creditosAtual) {
        this.creditosAtual = creditosAtual;
    }

    public int getPeriodos() {
        return periodos;
    }
    public void setPeriodos(int n) {
        periodos = n;
    }

    /**
     * Reads column 0 of curriculoTamanho for period row i, so i must be 0 to 19.
     */
    public int getConcluidasLength(int i) {
        return curriculoTamanho[i][0];
    }
    public int getAbertasLength(int i) {
        return curriculoTamanho[i][1];
    }
    public void setConcluidasLength(int i, int tamanho) {
        curriculoTamanho[i][0] = tamanho;
    }
    public void setAbertasLength(int i, int tamanho) {
        curriculoTamanho[i][1] = tamanho;
    }

    public String getConcluida(int i, int j) {
        return concluidas[i][j];
    }
    public String getAberta(int i, int j) {
        return abertas[i][j];
    }
    /**
     * Storing a code does not grow the per-period count; loops that stop at getConcluidasLength
     * see it only after setConcluidasLength is called.
     */
    public void setConcluida(int i, int j, String code) {
        concluidas[i][j] = code;
    }
    public void setAberta(int i, int j, String code) {
        abertas[i][j] = code;
    }

    public String getHorario(int i, int j) {
        return horario[i][j];
    }
    /**
     * Appends the class number to the name: nome "X" with p 3 stores "X (Turma: 3)".
     */
    public void setHorario(int i, int j, int p, String nome) {
        this.horario[i][j] = nome + " (Turma: " + p + ")";
    }
    public void setHorarioEmpty(int i, int j) {
        // Marks a cell with the string "0", which differs from the null of a cell never written.
        this.horario[i][j] = "0";
    }
    /**
     * Stores the text exactly as given, with no Turma suffix added.
     */
    public void setHorarioSorted(int i, int j, String disciplina) {
        horario[i][j] = disciplina;
    }


    public String getLogin() {
        return this.login;
    }
    public void setLogin(String login) {
        this.login = login;
    }
    public String getID() {
        return this.id;
    }
    public void setID(String id) {
        this.id = id;
    }

    public String getCurso() {
        return this.curso;
    }
    public void setCurso(String curso) {
        this.curso = curso;
    }
    public String getSenha() {
        return this.senha;
    }
    public void setSenha(String senha) {
        this.senha = senha;
    }

    /**
     * Returns the grades document text of the Disciplina in slot i; the slot must be filled first.
     */
    public String getDisciplinaDocNotas(int i) {
        return Disciplinas[i].getDocNotasString();
    }

    public void setDisciplinaDocNotas(int i, Document doc) {
        Disciplinas[i].setDocNotas(doc);
    }

    public Disciplina getDisciplina(int i) {
        return Disciplinas[i];
    }
    public void setDisciplina(int i, Disciplina d) {
        Disciplinas[i] = d;
    }

    /**
     * These helpers change the shared Disciplina object in slot i, so the change is also visible
     * through getDisciplina(i).
     */
    public void setDisciplinaLinkNotas(int i, String link) {
        Disciplinas[i].putLinkNotas(link);
    }
    public String getDisciplinaLinkNotas(int i) {
        return Disciplinas[i].getLinkNotas();
    }

    public void setDisciplinaLinkFaltas(int i, String link) {
        Disciplinas[i].putLinkFaltas(link);
    }
    public String getDisciplinaLinkFaltas(int i) {
        return Disciplinas[i].getLinkFaltas();
    }

    public void setDisciplinaCode(int i, String code) {
        Disciplinas[i].putCode(code);
    }
    public String getDisciplinaCode(int i) {
        return Disciplinas[i].getCode();
    }

    public void setDisciplinaNome(int i, String nome) {
        Disciplinas[i].putNome(nome);
    }
    public String getDisciplinaNome(int i) {
        return Disciplinas[i].getNome();
    }
    /**
     * Passes j to that Disciplina's putLength; getDisciplinaLength reads it back through length().
     */
    public void setDisciplinaLength(int i, int j) {
        Disciplinas[i].putLength(j);
    }
    public int getDisciplinaLength(int i) {
        return Disciplinas[i].length();
    }

    /**
     * j is handed unchanged to the Disciplina's putPesoNota, so its valid range is whatever that
     * class accepts.
     */
    public void setDisciplinaPesoNota(int i, int j, String peso) {
        Disciplinas[i].putPesoNota(j, peso);
    }
    public String getDisciplinaPesoNota(int i, int j) {
        return Disciplinas[i].getPesoNota(j);
    }

    public void setDisciplinaNota(int i, int j, String nota) {
        Disciplinas[i].putNota(j, nota);
    }
    public String getDisciplinaNota(int i, int j) {
        return Disciplinas[i].getNota(j);
    }

    public void setDisciplinaFaltas(int i, int j) {
        Disciplinas[i].putFaltas(j);
    }
    public int getDisciplinaFaltas(int i) {
        return Disciplinas[i].getFaltas();
    }

    public int getDisciplinaTurma(int i) {
        return Disciplinas[i].getTurma();
    }

    public void setDisciplinaTurma(int i, int t) {
        Disciplinas[i].setTurma(t);
    }

    /**
     * The CRA is kept as a String exactly as set; no number parsing happens here.
     */
    public String getCRA() {
        return cra;
    }
    public void setCRA(String cra) {
        this.cra = cra;
    }

    public int getDisciplinasTamanho() {
        return disciplinasTamanho;
    }
    public void setDisciplinasTamanho(int disciplinasTamanho) {
        this.disciplinasTamanho = disciplinasTamanho;
    }

    public int getFechadasTamanho() {
        return fechadasTamanho;
    }
    public void setFechadasTamanho(int fechadasTamanho) {
        this.fechadasTamanho = fechadasTamanho;
    }

    public void setDisciplinaAdicional(int i, int j, String adicional) {
        Disciplinas[i].putAdicional(j, adicional);
    }
    public String getDisciplinaAdicional(int i, int j) {
        return Disciplinas[i].getAdicional(j);
    }

}
