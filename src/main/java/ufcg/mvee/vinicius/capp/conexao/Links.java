package ufcg.mvee.vinicius.capp.conexao;

/**
 * Every address shares one base. LOGIN takes a POST. The others choose a page with the command
 * parameter.
 */
public class Links {

	// The base address comes from the "capp.servidor" setting (a system property, read once), and
	// defaults to the university's server.
	public final static String BASE = System.getProperty("capp.servidor", "https://pre.ufcg.edu.br:8443/ControleAcademicoOnline/");
	public final static String LOGIN = BASE + "Controlador";
	public final static String HISTORICO = BASE + "Controlador?command=AlunoHistorico";
	public final static String CURRICULO = BASE + "Controlador?command=AlunoCurriculo";
	public final static String TURMAS = BASE + "Controlador?command=AlunoTurmasListar";
	public final static String INICIO = BASE;
	public final static String FALTAS = BASE + "Controlador?command=AlunoTurmaFrequencia";

}
