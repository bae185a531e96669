package ufcg.mvee.vinicius.capp.conexao;

import java.util.Map;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

//Classe responsavel pela conexao e coleta de dados.
public class JSOUP {
	

	// matem toda vez atualizado o historico do documento.
	private Document docHistorico; 
	//Matem o documento do curriculo
	private Document docCurriculo;
	//Matem o documento das Disciplinas / notas
	private Document docDisciplinas;

	private boolean atualizou;

	public boolean erroDeLogin,erroNoControle;
	
	private Map<String, String> loginCookies;
	

	public Document getDocHistorico() { return docHistorico; }

	public void setDocHistorico(Document doc){ docHistorico = doc; }
	
	public Document getDocCurriculo() { return docCurriculo; }
	
	public void setDocCurriculo(Document doc){ docCurriculo = doc; }

	
	public Document getDocDisciplinas(){ return docDisciplinas; }

	public void setDocDisciplinas(Document doc){docDisciplinas = doc; }

	
	public boolean getAtualizacao() { return atualizou; }

	public void setAtualizacao(boolean bool) { atualizou = bool; }

	
	public Map<String, String> getLoginCookies() { return loginCookies;}

	public void setLoginCookies( Map<String, String> cookie ) { loginCookies = cookie; }
	
	
	/**
	 * Tries the stored cookies first and logs in again only if they fail. Any exception, such as a
	 * history page that was never loaded, also leads to login.
	 */
	public void loginTest() throws Exception{

		refresh();

		try{

			boolean verify = getDocHistorico().toString().contains("Utilize o formul");

			if(verify) {
				login();	
			}else {

				ControleAcademico.logado = true;

				erroDeLogin = false;
				erroNoControle = false;
			}

		}catch (Exception e) {
			login();
		}

	}

	//Try para conectar ao Cont.Acad, busca a conexao pela saida recebida na response.
	public void login() throws Exception {

		try{

			// Posts the credentials with a 10-second timeout. The returned cookies become the
			// session for every later request.
			Connection.Response res = Jsoup.connect(Links.LOGIN)
					.timeout(10000)
					.data("login", ControleAcademico.Usuario.getLogin(), "senha", ControleAcademico.Usuario.getSenha(), "command", "AlunoLogin").method(Connection.Method.POST).execute();

			setLoginCookies( res.cookies() );

			// The history page is fetched again after login to confirm the session.
			refresh();

			if((docHistorico.toString()).contains("Utilize o formul")){
				System.out.println("Falha ao logar.");
				loginErrado();
				ControleAcademico.logado = false;	
			}else {
				ControleAcademico.logado = true;
				System.out.println("Login efetuado com sucesso!");
			}
		}catch (Exception e) {
			// Network or server failures set erroNoControle. Wrong credentials set erroDeLogin
			// instead.
			ControleAcademico.logado = false;
			erroNoControle = true;
			System.out.println("Controle inacessível no momento. Aguarde...");
		}


	}

	public void loginErrado() { erroDeLogin = true;}	

	/**
	 * Atualizador de Dados:
	 * 
	 * busca novamente o historico, as turmas e o curriculo
	 * com os cookies de acesso; em caso de erro marca
	 * o usuario como nao logado.
	 * 
	 * */
	public void refresh() throws Exception{
		// The three pages are fetched in order. If one fails, logado is set to false and the
		// history page is dropped, so no check reads a page from before the failure.
		try{

			Document doc = Jsoup.connect(Links.HISTORICO).timeout(10000).cookies( getLoginCookies() ).get();
			setDocHistorico(doc);

			doc = Jsoup.connect(Links.TURMAS).timeout(10000).cookies( getLoginCookies() ).get();
			setDocDisciplinas(doc);

			doc = Jsoup.connect(Links.CURRICULO).timeout(10000).cookies( getLoginCookies() ).get();
			setDocCurriculo(doc);

		}catch(Exception e){
			ControleAcademico.logado = false;
			setDocHistorico(null);
		}
	}

	//metodo de logoff da conexao.
	public void logOff() {

		try{

			// Clears the cookies and then requests a page without them. Getting the login form
			// back counts as a successful logout. If no login ever happened, the cookies are null,
			// so the exception path reports a failure.
			loginCookies.clear(); // logoff - limpar cookies de acesso.

			Document teste = Jsoup.connect(Links.CURRICULO).timeout(10000).cookies( loginCookies ).get();
			
			if(teste.toString().contains("Utilize o formul")) System.out.println("Logout efetuado com sucesso.");
			else System.out.println("Houve uma falha ao sair. Tente novamente.");

		}catch (Exception e) {
			System.out.println("Houve uma falha ao sair. Tente novamente.");
		}

	}

}
