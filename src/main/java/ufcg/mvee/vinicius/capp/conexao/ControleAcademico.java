/*
 * Builds display objects from the scraped data held in the static Usuario. getDisciplina pairs
 * per-index grade arrays from the helper methods with the room and weekly slots found by matching
 * the course name against the timetable. The curriculum methods turn the course codes of open and
 * completed courses into DisciplinaCurriculo rows through getDadosCurriculo. The timetable methods
 * split each slot string on spaces: the first token is the time range, the third-from-last is the
 * room, the last is the class, and the tokens in between form the course name.
 */
package ufcg.mvee.vinicius.capp.conexao;

import java.util.Scanner;

import ufcg.mvee.vinicius.capp.curriculo.DisciplinaCurriculo;
import ufcg.mvee.vinicius.capp.home.EmCurso.DisciplinaEmCurso;
import ufcg.mvee.vinicius.capp.home.EmCurso.Nota;
import ufcg.mvee.vinicius.capp.home.Horario.Horario;

/**
 * Holds the shared state. Usuario, conexao and the flags are static, so ThreadNotas, which extends
 * this class, reads and writes these same values. The flags are volatile: the connecting tasks
 * poll them while ThreadNotas sets them on its own thread.
 */
public class ControleAcademico {

	public static Usuario Usuario = new Usuario();
	public static JSOUP conexao = new JSOUP();
	static public volatile boolean logado, fim, inicializado;
	static Scanner scan = new Scanner(System.in);

	//para chamada pelo usuario para pegar as disciplinas passadas pelo controle academico
	public static DisciplinaEmCurso[] getDisciplina(){

		int len = Usuario.getDisciplinasTamanho();
		DisciplinaEmCurso[] disciplinas = new DisciplinaEmCurso[len];
		for(int i = 0 ; i < disciplinas.length ; i++){

			//dados da disciplina
			String nome = Usuario.getDisciplinaNome(i);
			String codigo = Usuario.getDisciplinaCode(i);
			Double[] valorNotas = getNotasByIndice(i);
			String[] labelNotas = getLabelNotasByIndice(i);
			String[] pesoNotas = getPesoNotasByIndice(i);
			String[] adicionalNotas = getAdicionalNotasByIndice(i);
			// The values, labels, weights and extras arrays all have the grade count plus three
			// slots (partial average, final exam, final average), so index j means the same grade
			// in each.
			Nota[] notas = new Nota[valorNotas.length];
			//montar array de notas
			for (int j = 0; j < notas.length; j++) {
				notas[j] = new Nota(valorNotas[j],labelNotas[j],pesoNotas[j],adicionalNotas[j]);
			}
			int faltas = Usuario.getDisciplinaFaltas(i);
			String turma = "" + Usuario.getDisciplinaTurma(i);
			// Stays null when no timetable slot has exactly this name, spacing included.
			String sala = getSalaByDisciplina(nome);
			// Credits come from the curriculum entry keyed by the course code, not by name.
			int creditos = Usuario.getDadosCurriculo(codigo).getCredito();
			Horario[] aulas = getHorarioByDisciplina(nome);
			disciplinas[i] = new DisciplinaEmCurso(nome, codigo, notas, faltas, turma, sala, creditos,aulas);
		}
		return disciplinas;
	}

	private static String[] getAdicionalNotasByIndice(int i){
		// One entry per grade plus three for the summary grades, matching the other per-index
		// arrays.
		String adicionais[] = new String[Usuario.getDisciplinaLength(i)+3];
		for(int j = 0; j < Usuario.getDisciplinaLength(i)+3;j++){
			adicionais[j] =  Usuario.getDisciplinaAdicional(i,j);
		}
		return adicionais;
	}

	public static Double[] getNotasByIndice(int i){
		// A blank grade becomes -1.0, and comma decimals are converted before parsing, so "7,5"
		// gives 7.5. Any other non-numeric text makes parseDouble throw.
		Double notas[] = new Double[Usuario.getDisciplina(i).length()+3];
		for(int j = 0; j < Usuario.getDisciplinaLength(i)+3;j++){
			//se nota ta vazia atribuir -1.
			if(Usuario.getDisciplinaNota(i,j).equals("")){
				notas[j] = -1.0;
			} else {
				notas[j] = Double.parseDouble(Usuario.getDisciplinaNota(i,j).replace(",", "."));
			}
		}
		return notas;
	}

	public static String[] getLabelNotasByIndice(int i){
		String labels[] = new String[Usuario.getDisciplina(i).length()+3];
		int j = 0;
		for(; j < Usuario.getDisciplinaLength(i);j++){
			labels[j] = "Nota "+ (j+1) + ":";
		}
		// After the loop j equals the grade count, so the three summary labels fill the last three
		// slots; with 2 grades they land at 2, 3 and 4.
		labels[j] = "Média Parcial :";
		labels[j+1] = "Nota Final : ";
		labels[j+2] = "Média Final : ";
		return labels;

	}
	
	public static String[] getPesoNotasByIndice(int i){
		String pesoNotas[] = new String[Usuario.getDisciplina(i).length()+3];
		int j = 0;
		for(; j < Usuario.getDisciplinaLength(i);j++){
			pesoNotas[j] = Usuario.getDisciplinaPesoNota(i,j);
		}
		// The summary slots have no weight and are marked with "-1".
		pesoNotas[j] = "-1"; // nota parcial
		pesoNotas[j+1] = "-1"; // nota final
		pesoNotas[j+2] = "-1"; // media final
		return pesoNotas;
	}
	
	public static String getCRA() {
		return Usuario.getCRA();
	}

	public static int getQtdCreditosAtual(){
		return Usuario.getCreditosAtual();
	}

	public static int getQtdCreditosTotal(){
		return Usuario.getCreditosTotal();
	}

	/*
  para chamada pelo usuario para pegar dados da disciplina pela chave.
	 */
	public static DisciplinaCurriculo[][] getDisciplinasCurriculoAbertas(){
		// One row per period. Usuario numbers periods from 1, so period i is stored at row i-1.
		DisciplinaCurriculo[][] disciplinasCurriculo = new DisciplinaCurriculo[Usuario.getPeriodos()][];

		for(int i = 1; i <= Usuario.getPeriodos(); i++) {
			disciplinasCurriculo[i-1] = new DisciplinaCurriculo[Usuario.getAbertasLength(i)];
			for(int j = 0; j < Usuario.getAbertasLength(i); j++) {
				disciplinasCurriculo[i-1][j] = Usuario.getDadosCurriculo(Usuario.getAberta(i, j));
			}
		}
		return disciplinasCurriculo;
	}

	/*
  para chamada pelo usuario para pegar dados da disciplina pela chave.
	 */
	public static DisciplinaCurriculo[][] getDisciplinasCurriculoConcluidas(){
		DisciplinaCurriculo[][] disciplinasCurriculo = new DisciplinaCurriculo[Usuario.getPeriodos()][];

		for(int i = 1; i <= Usuario.getPeriodos(); i++) {
			disciplinasCurriculo[i-1] = new DisciplinaCurriculo[Usuario.getConcluidasLength(i)];
			for(int j = 0; j < Usuario.getConcluidasLength(i); j++) {
				disciplinasCurriculo[i-1][j] = Usuario.getDadosCurriculo(Usuario.getConcluida(i, j));
			}
		}
		return disciplinasCurriculo;
	}

	public static DisciplinaCurriculo[] getDisciplinasCurriculoExtrasAbertas() {
		// Extra courses are not grouped by period, so this gives a flat array.
		DisciplinaCurriculo[] disciplinaCurriculo = new DisciplinaCurriculo[Usuario.getExtraAbertasLength()];
		for(int i=0;i<disciplinaCurriculo.length;i++) {
			disciplinaCurriculo[i] = Usuario.getDadosCurriculo(Usuario.getExtraAberta(i));
		}
		return disciplinaCurriculo;
	}

	public static DisciplinaCurriculo[] getDisciplinasCurriculoExtrasConcluida() {
		DisciplinaCurriculo[] disciplinaCurriculo = new DisciplinaCurriculo[Usuario.getExtraConcluidasLength()];
		for(int i=0;i<disciplinaCurriculo.length;i++) {
			disciplinaCurriculo[i] = Usuario.getDadosCurriculo(Usuario.getExtraConcluida(i));
		}
		return disciplinaCurriculo;
	}

	/*
	 * retorna os horarios e aulas em um dia da semana
	 */
	public static String[] getHorario(String dia){
		int linha = -1, indice;

		// The match is case-sensitive. An unknown day prints a message and leaves linha at -1,
		// which yields an empty array.
		switch(dia){
		case("SEGUNDA"):
			linha = 0;
			break;
		case("TERCA"):
			linha = 1;
			break;
		case("QUARTA"):
			linha = 2;
			break;
		case("QUINTA"):
			linha = 3;
			break;
		case("SEXTA"):
			linha = 4;
			break;
		default:
			System.out.println("Não entendi...");
			break;
		}

		// Entry 0 of a weekday row holds the slot count as text, and entries 1 to count hold the
		// slots; with "3", horarios[0..2] are entries 1..3.
		String[] horarios = new String[linha >= 0 ? Integer.parseInt(Usuario.getHorario(linha, 0)) : 0];
		if(linha >= 0){
			for(indice = 0; indice <= Integer.parseInt(Usuario.getHorario(linha, 0)) - 1; indice++){
				horarios[indice] = Usuario.getHorario(linha, indice + 1);

			}
		}
		return horarios;

	}

	/*
	 * retorna os horarios de aula da disciplina na semana
	 */
	public static Horario[] getHorarioByDisciplina(String disciplina){
		// Holds up to ten matching slots found across the week, trimmed to lenAulas below.
		Horario[] aulas = new Horario[10];
		int lenAulas = 0;
		for(int linha = 0;linha<5;linha++){
			for(int indice = 0; indice <= Integer.parseInt(Usuario.getHorario(linha, 0)) - 1; indice++){
				String dados = Usuario.getHorario(linha, indice + 1);
				String[] split = dados.split(" ");
				String horario = split[0];
				// The room is the third-from-last token with its first and last characters
				// dropped.
				String sala = split[split.length-3].substring(1, split[split.length-3].length()-1);
				String nomeDisciplina = "";
				// Tokens 1 through length-4 are joined with single spaces to rebuild the course
				// name; with 7 tokens, that is tokens 1 to 3.
				for(int i = 1;i < split.length-4 ;i++){
					nomeDisciplina +=split[i] + " ";
				}
				nomeDisciplina += split[split.length-4];
				if(disciplina.equals(nomeDisciplina)){
					// The time token is cut by position: the first five characters are the start,
					// and everything after the sixth is the end, so the sixth character is skipped
					// as the separator.
					String horarioInicio = horario.substring(0,5);
					String horarioFim = horario.substring(6);
					String dia = getDia(linha);
					aulas[lenAulas] = new Horario(dia,horarioInicio,horarioFim);
					lenAulas++;
				}
			}
		}

		// Copies only the filled slots, so the result has exactly one entry per matching class.
		Horario[] aulasRetorno = new Horario[lenAulas];
		for(int i = 0;i <aulasRetorno.length;i++){
			aulasRetorno[i] = aulas[i];
		}

		return aulasRetorno;

	}

	/*
	 * retorna a sala da disciplina, ou null se nao houver aula dela
	 */
	public static String getSalaByDisciplina(String disciplina){

		// Scans Monday to Friday in order and returns the room of the first matching slot.
		for(int linha = 0;linha<5;linha++){
			for(int indice = 0; indice <= Integer.parseInt(Usuario.getHorario(linha, 0)) - 1; indice++){
				String dados = Usuario.getHorario(linha, indice + 1);
				String[] split = dados.split(" ");
				String sala = split[split.length-3].substring(1, split[split.length-3].length()-1);
				String nomeDisciplina = "";
				for(int i = 1;i < split.length-4 ;i++){
					nomeDisciplina +=split[i] + " ";
				}
				nomeDisciplina += split[split.length-4];
				if(disciplina.equals(nomeDisciplina)){					
					return sala;
				}
			}
		}

		return null;

	}

	/*
	 * retorna a turma da disciplina, ou null se nao houver aula dela
	 */
	public static String getTurmaByDisciplina(String disciplina){

		for(int linha = 0;linha<5;linha++){
			for(int indice = 0; indice <= Integer.parseInt(Usuario.getHorario(linha, 0)) - 1; indice++){
				String dados = Usuario.getHorario(linha, indice + 1);
				String[] split = dados.split(" ");
				String sala = split[split.length-3].substring(1, split[split.length-3].length()-1);
				// The class is the last token with its final character removed.
				String turma = split[split.length-1].substring(0, split[split.length-1].length()-1);
				String nomeDisciplina = "";
				for(int i = 1;i < split.length-4 ;i++){
					nomeDisciplina +=split[i] + " ";
				}
				nomeDisciplina += split[split.length-4];
				if(disciplina.equals(nomeDisciplina)){					
					return turma;
				}
			}
		}

		return null;

	}

	/**
	 * The inverse of getHorario's day mapping. Indices outside 0 to 4 give null.
	 */
	private static String getDia(int i) {
		String s = null;
		switch(i){
		case(0):
			s = "SEGUNDA";
			break;
		case(1):
			s = "TERCA";
			break;
		case(2):
			s = "QUARTA";
			break;
		case(3):
			s = "QUINTA";
			break;
		case(4):
			s = "SEXTA";
			break;

		}

		return s;
	}

	/**
	 * Reads a new login and password from the console as single tokens, clears both flags so
	 * ThreadNotas rebuilds Usuario, then logs off, which clears the cookies.
	 */
	private static void relogar(){
		System.out.printf("Digite sua matrícula: ");
		String s = scan.next();
		Usuario.setLogin(s);
		System.out.printf("Digite sua senha: ");
		s = scan.next();
		Usuario.setSenha(s);
		inicializado = false;
		logado = false;
		conexao.logOff();
	}

	/**
	 * The background refresher. It is a Runnable and does nothing until something runs it.
	 */
	public static ThreadNotas threadNotas = new ThreadNotas();
}
