package ufcg.mvee.vinicius.capp.conexao;

/**
 * Every address shares one base. LOGIN takes a POST. The others choose a page with the command
 * parameter.
 */
public class Links {

	public final static String LOGIN = "https://pre.ufcg.edu.br:8443/ControleAcademicoOnline/Controlador";
	public final static String HISTORICO = "https://pre.ufcg.edu.br:8443/ControleAcademicoOnline/Controlador?command=AlunoHistorico";
	public final static String CURRICULO = "https://pre.ufcg.edu.br:8443/ControleAcademicoOnline/Controlador?command=AlunoCurriculo";
	public final static String TURMAS = "https://pre.ufcg.edu.br:8443/ControleAcademicoOnline/Controlador?command=AlunoTurmasListar";
	public final static String INICIO = "https://pre.ufcg.edu.br:8443/ControleAcademicoOnline/";
	public final static String FALTAS = "https://pre.ufcg.edu.br:8443/ControleAcademicoOnline/Controlador?command=AlunoTurmaFrequencia";

}
