/*
 * Stand-in for the university's academic-control web server ("Controle Acadêmico"), which can't
 * be reached from here. It is not the real site: a small HTTP server (the JDK's
 * com.sun.net.httpserver) that serves the pages the app logs into and scrapes, rendered from the
 * students in a plain-text data file (alunos.txt beside this file).
 *
 *   POST <base>Controlador  login, senha, command=AlunoLogin  -> opens a session (cookie) when
 *                                                               they match a student
 *   GET  <base>                                               -> start page (Usuário:, Curso:)
 *   GET  <base>Controlador?command=AlunoHistorico             -> CRA, transcript, credits
 *   GET  <base>Controlador?command=AlunoTurmasListar          -> enrolled classes
 *   GET  <base>Controlador?command=AlunoCurriculo             -> curriculum by period, extras
 *   GET  <base>Controlador?command=AlunoTurmaNotas&...        -> one class's grades
 *   GET  <base>Controlador?command=AlunoTurmaFrequencia&...   -> one class's absences
 * Without a valid session every page is the login form. <base> is /ControleAcademicoOnline/.
 *
 * Alone: java stubs/ControleAcademicoStub.java [port] [data file]  (defaults 8080, stubs/alunos.txt)
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ControleAcademicoStub {

    public static final String BASE = "/ControleAcademicoOnline/";

    /** A course of the curriculum; periodo 0 is an extra. */
    static class Curricular {
        int periodo, creditos;
        String codigo, nome, tipo, situacao;
    }

    /** A grade cell: peso is empty for the three summary cells. */
    static class Nota {
        String peso, valor, titulo;
    }

    static class Turma {
        String codigo, numero, horarios;
        int faltas;
        List<Nota> notas = new ArrayList<>();
    }

    static class Aluno {
        String matricula, senha, nome, curso;
        int creditosExigidos;
        List<Curricular> curriculo = new ArrayList<>();
        List<String[]> historico = new ArrayList<>();
        Map<String, Turma> turmas = new LinkedHashMap<>();

        Curricular disciplina(String codigo) {
            for (Curricular c : curriculo) if (c.codigo.equals(codigo)) return c;
            throw new IllegalArgumentException("disciplina fora do currículo: " + codigo);
        }
    }

    private final Map<String, Aluno> alunos = new HashMap<>();
    private final Map<String, String> sessoes = new ConcurrentHashMap<>();
    private final HttpServer server;

    public ControleAcademicoStub(int port, Path dados) throws IOException {
        carrega(dados);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(BASE, this::atende);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path dados = Paths.get(args.length > 1 ? args[1] : "stubs/alunos.txt");
        ControleAcademicoStub stub = new ControleAcademicoStub(port, dados);
        System.out.println("Controle Acadêmico (stand-in) em " + stub.url());
    }

    /** The base address, to give the app as its server setting. */
    public String url() {
        return "http://127.0.0.1:" + porta() + BASE;
    }

    public int porta() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void carrega(Path dados) throws IOException {
        Aluno aluno = null;
        for (String linha : Files.readAllLines(dados, StandardCharsets.UTF_8)) {
            if (linha.isBlank() || linha.startsWith("#")) continue;
            String[] f = linha.split("\\|", -1);
            switch (f[0]) {
                case "aluno":
                    aluno = new Aluno();
                    aluno.matricula = f[1];
                    aluno.senha = f[2];
                    aluno.nome = f[3];
                    aluno.curso = f[4];
                    aluno.creditosExigidos = Integer.parseInt(f[5]);
                    alunos.put(aluno.matricula, aluno);
                    break;
                case "curriculo":
                    Curricular c = new Curricular();
                    c.periodo = Integer.parseInt(f[1]);
                    c.codigo = f[2];
                    c.nome = f[3];
                    c.tipo = f[4];
                    c.creditos = Integer.parseInt(f[5]);
                    c.situacao = f[6];
                    aluno.curriculo.add(c);
                    break;
                case "historico":
                    aluno.historico.add(new String[]{f[1], f[2], f[3], f[4]});
                    break;
                case "turma":
                    Turma t = new Turma();
                    t.codigo = f[1];
                    t.numero = f[2];
                    t.horarios = f[3];
                    t.faltas = Integer.parseInt(f[4]);
                    aluno.turmas.put(t.codigo, t);
                    break;
                case "nota":
                    Nota n = new Nota();
                    n.peso = f[2];
                    n.valor = f[3];
                    n.titulo = f[4];
                    aluno.turmas.get(f[1]).notas.add(n);
                    break;
                default:
                    throw new IOException("linha desconhecida: " + linha);
            }
        }
    }

    private void atende(HttpExchange troca) throws IOException {
        Map<String, String> params = new HashMap<>();
        le(troca.getRequestURI().getRawQuery(), params);
        if ("POST".equals(troca.getRequestMethod())) {
            le(new String(troca.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        }
        Aluno aluno = null;
        if ("AlunoLogin".equals(params.get("command"))) {
            Aluno candidato = alunos.get(params.get("login"));
            if (candidato != null && candidato.senha.equals(params.get("senha"))) {
                String sessao = UUID.randomUUID().toString();
                sessoes.put(sessao, candidato.matricula);
                troca.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + sessao + "; Path=" + BASE);
                aluno = candidato;
                params.remove("command");
            }
        } else {
            String cookies = troca.getRequestHeaders().getFirst("Cookie");
            if (cookies != null) {
                for (String cookie : cookies.split(";\\s*")) {
                    if (cookie.startsWith("JSESSIONID=")) {
                        String matricula = sessoes.get(cookie.substring("JSESSIONID=".length()));
                        if (matricula != null) aluno = alunos.get(matricula);
                    }
                }
            }
        }
        String pagina = aluno == null ? formulario() : pagina(aluno, params);
        byte[] corpo = pagina.getBytes(StandardCharsets.UTF_8);
        troca.getResponseHeaders().add("Content-Type", "text/html; charset=UTF-8");
        troca.sendResponseHeaders(200, corpo.length);
        try (OutputStream out = troca.getResponseBody()) {
            out.write(corpo);
        }
    }

    private static void le(String query, Map<String, String> params) {
        if (query == null || query.isEmpty()) return;
        for (String par : query.split("&")) {
            int igual = par.indexOf('=');
            if (igual < 0) continue;
            params.put(URLDecoder.decode(par.substring(0, igual), StandardCharsets.UTF_8),
                    URLDecoder.decode(par.substring(igual + 1), StandardCharsets.UTF_8));
        }
    }

    private String pagina(Aluno aluno, Map<String, String> params) {
        String command = params.get("command");
        if (command == null) return inicio(aluno);
        switch (command) {
            case "AlunoHistorico": return historico(aluno);
            case "AlunoTurmasListar": return turmas(aluno);
            case "AlunoCurriculo": return curriculo(aluno);
            case "AlunoTurmaNotas": return notas(aluno, aluno.turmas.get(params.get("codigo")));
            case "AlunoTurmaFrequencia": return frequencia(aluno.turmas.get(params.get("codigo")));
            default: return formulario();
        }
    }

    private static String documento(String corpo) {
        return "<!DOCTYPE html>\n<html>\n<head>\n<meta charset=\"UTF-8\">\n<title>Controle Acadêmico</title>\n</head>\n"
                + "<body>\n<div>\n<div>\n" + corpo + "</div>\n</div>\n</body>\n</html>\n";
    }

    private static String formulario() {
        return documento("<form method=\"post\" action=\"Controlador\">\n"
                + "<p>Utilize o formulário abaixo para entrar com sua matrícula e senha.</p>\n"
                + "<input type=\"hidden\" name=\"command\" value=\"AlunoLogin\">\n"
                + "<input type=\"text\" name=\"login\">\n<input type=\"password\" name=\"senha\">\n"
                + "<input type=\"submit\" value=\"Entrar\">\n</form>\n");
    }

    private static String inicio(Aluno aluno) {
        return documento("<div><b>Usuário:</b></div>\n<div>" + aluno.matricula + " - " + aluno.nome + "</div>\n</div>\n"
                + "<div>\n<div><b>Curso:</b></div>\n<div>" + aluno.curso + "</div>\n");
    }

    private static String historico(Aluno aluno) {
        StringBuilder pre = new StringBuilder(String.format("%-9s%-42s%-14s%3s%5s%8s%6s %s%n",
                "CÓDIGO", "DISCIPLINA", "TIPO", "CR", "CH", "PERÍODO", "MÉDIA", "SITUAÇÃO"));
        double pontos = 0;
        int cursados = 0, integralizados = 0;
        for (String[] h : aluno.historico) {
            Curricular c = aluno.disciplina(h[0]);
            pre.append(String.format("%-9s%-42s%-14s%3d%5d%8s%6s %s%n",
                    c.codigo, c.nome, c.tipo, c.creditos, c.creditos * 15, h[1], h[2], h[3]));
            pontos += Double.parseDouble(h[2].replace(',', '.')) * c.creditos;
            cursados += c.creditos;
            if (h[3].equals("APROVADO")) integralizados += c.creditos;
        }
        pre.append("\nCARGA HORÁRIA E CRÉDITOS DO CURRICULO\n")
                .append("               (1) EXIGIDOS   (2) INTEGRALIZADOS\n")
                .append(String.format("CRÉDITOS       %12d %d%n", aluno.creditosExigidos, integralizados));
        String cra = String.format(Locale.ROOT, "%.2f", cursados == 0 ? 0 : pontos / cursados).replace('.', ',');
        return documento("<div>CRA: " + cra + "</div>\n<pre>\n" + pre + "</pre>\n");
    }

    private static String turmas(Aluno aluno) {
        StringBuilder linhas = new StringBuilder();
        for (Turma t : aluno.turmas.values()) {
            StringBuilder horarios = new StringBuilder();
            for (String h : t.horarios.split(",")) {
                String[] p = h.trim().split(" ");
                horarios.append(p[0]).append(' ').append(p[1]).append(" (").append(p[2]).append(")<br>");
            }
            linhas.append("<tr>\n<td>").append(t.codigo).append("</td>\n<td><a href=\"Controlador?command=AlunoTurmaNotas&amp;codigo=")
                    .append(t.codigo).append("&amp;turma=").append(t.numero).append("\"> ").append(aluno.disciplina(t.codigo).nome)
                    .append("</a></td>\n<td>").append(t.numero).append("</td>\n<td>").append(horarios).append("</td>\n</tr>\n");
        }
        return documento("<table>\n<thead>\n<tr><th>Código</th><th>Disciplina</th><th>Turma</th><th>Horários</th></tr>\n</thead>\n"
                + "<tbody>\n" + linhas + "</tbody>\n</table>\n");
    }

    private static String curriculo(Aluno aluno) {
        StringBuilder linhas = new StringBuilder();
        for (int extras = 0; extras < 2; extras++) {
            if (extras == 1) linhas.append("<tr>\n<td colspan=\"5\">DISCIPLINAS EXTRAS</td>\n</tr>\n");
            for (Curricular c : aluno.curriculo) {
                if ((c.periodo == 0) != (extras == 1)) continue;
                linhas.append("<tr class=\"").append(c.situacao).append("\">\n<td class=\"text-center\">")
                        .append(c.periodo == 0 ? "" : c.periodo).append("</td>\n<td class=\"text-center\">").append(c.codigo)
                        .append("</td>\n<td>").append(c.nome).append("</td>\n<td class=\"text-center\">").append(c.tipo)
                        .append("</td>\n<td class=\"text-center\">").append(c.creditos).append("</td>\n</tr>\n");
            }
        }
        return documento("<table>\n<thead>\n<tr><th>Período</th><th>Código</th><th>Disciplina</th><th>Tipo</th><th>Créditos</th></tr>\n"
                + "</thead>\n<tbody>\n" + linhas + "</tbody>\n</table>\n");
    }

    private static String notas(Aluno aluno, Turma turma) {
        if (turma == null) return formulario();
        StringBuilder cabecalho = new StringBuilder("<tr><th>Matrícula</th><th>Nome</th>");
        StringBuilder linha = new StringBuilder("<tr>\n<td>" + aluno.matricula + "</td>\n<td>" + aluno.nome + "</td>\n");
        int n = 0;
        String[] resumo = {"Média Parcial", "Prova Final", "Média Final"};
        for (Nota nota : turma.notas) {
            cabecalho.append("<th>").append(nota.peso.isEmpty() ? resumo[n++ % 3] : "Nota (P = " + nota.peso + ")").append("</th>");
            String valor = nota.titulo.isEmpty() ? nota.valor : "<span title=\"" + nota.titulo + "\">" + nota.valor + "</span>";
            linha.append("<td class=\"text-center\">").append(valor).append("</td>\n");
        }
        return documento("<table>\n<thead>\n" + cabecalho + "</tr>\n</thead>\n<tbody>\n" + linha + "</tr>\n</tbody>\n</table>\n");
    }

    private static String frequencia(Turma turma) {
        if (turma == null) return formulario();
        return documento("<table>\n<tbody>\n<tr>\n<td>Total de faltas</td>\n<td class=\"text-center\">" + turma.faltas
                + "</td>\n</tr>\n</tbody>\n</table>\n");
    }
}
