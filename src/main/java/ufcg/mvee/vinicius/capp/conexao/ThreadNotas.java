/*
 * Performs one background refresh pass: waits if not logged in, refetches the pages, builds
 * Usuario once if needed, snapshots the page texts, then sleeps. Any failure retries the login.
 */
package ufcg.mvee.vinicius.capp.conexao;

//atualiza os dados do usuario em segundo plano
public class ThreadNotas extends ControleAcademico implements Runnable {

	/**
	 * Text snapshots of the three pages from the last pass.
	 */
	private String doc1 = "", disciplinas1 = "", curriculo1 = "";
	@SuppressWarnings("unused")
	private boolean finished = false;

	@Override
	public void run() {

		try {
			
			//verifica se foi logado
			if(!logado) Thread.sleep(3000);

			conexao.refresh();
			
			// If Inicializador fails, the loop ends with inicializado still false, so a later run
			// tries again.
			while(!inicializado){	
				//se o usuario nao foi inicializado passa aqui. 
				try {
					Usuario = Inicializador.iniciar();
				} catch (Exception e) {
					System.out.println(e);
					break;
				}

				inicializado = true;

				System.out.println("\nUsuário: " + Usuario.getID());
				System.out.println("Matrícula: " + Usuario.getLogin());
				System.out.println("Curso: " + Usuario.getCurso() + "\n");

				System.out.println("Notas inicializadas!");
				System.out.println("Histórico inicializado!");
				System.out.println("Faltas inicializadas!");
				System.out.println("Horário inicializado!");
			}

			doc1 = conexao.getDocHistorico().toString(); disciplinas1 = conexao.getDocDisciplinas().toString(); curriculo1 = conexao.getDocCurriculo().toString();

			Thread.sleep(10000);

		} catch (Exception e) {
			try {
				e.printStackTrace();
				System.out.println("Algo não deu certo. Tentando conectar novamente...");
				// Refetches the pages, and logs in again when the history page shows the login
				// form or the refetch fails.
				conexao.loginTest();
			} catch (Exception e1) {
			}
		}

		finished = true;	
	}
}
