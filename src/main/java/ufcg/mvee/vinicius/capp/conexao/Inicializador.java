/*
 * Builds a student's Usuario by scraping the academic system's HTML pages as plain strings.
 * iniciar runs a fixed chain of static steps. It fetches the start page for the ID and course,
 * parses the enrolled-courses, transcript and curriculum documents held by
 * ControleAcademico.conexao, and fetches each enrolled course's grade and absence pages with the
 * login cookies. Later steps read what earlier ones stored in the same Usuario, so the order in
 * iniciar matters: course codes and schedule entries come from getLinks, curriculum records must
 * exist before transcript grades are attached, and the extra lists are built before they are
 * reversed. Public static flags report progress, and any exception stops the chain and sets the
 * error flag.
 */
package ufcg.mvee.vinicius.capp.conexao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import ufcg.mvee.vinicius.capp.curriculo.DisciplinaCurriculo;

public class Inicializador extends JSOUP {

    /**
     * Progress flags. Each is set to true after its step in iniciar finishes, and all are cleared
     * together once the whole chain succeeds. If a step throws, they are left as they were, so the
     * true ones show which steps completed. idInicializado is raised at the same point as getId.
     */
    public static boolean idInicializado = false;
    public static boolean getId = false;
    public static boolean getLinks = false;
    public static boolean getCRA = false;
    public static boolean getCurriculo = false;
    public static boolean getExtra = false;
    public static boolean getFechadas = false;
    public static boolean getCreditos = false;
    public static boolean getNotas = false;
    public static boolean getHorario = false;

    /**
     * Set when any step in iniciar throws; volatile, so a thread other than the one running
     * iniciar sees the write. Nothing in this class clears it.
     */
    public static volatile boolean erroDeInicializacao = false;

    /**
     * Runs the whole scrape and returns the Usuario even on failure, in which case it holds only
     * what the steps before the failing one stored. Everything inside the try is caught, so
     * callers must check erroDeInicializacao instead of expecting an exception.
     */
    public static Usuario iniciar() throws Exception {
        Usuario user = new Usuario();

        user.setLogin(ControleAcademico.Usuario.getLogin());
        user.setSenha(ControleAcademico.Usuario.getSenha());
        try {
            // Runs before getLinks, which parses column 0 of each of these seven schedule rows as
            // a number and increments it for every class slot it finds.
            for (int i = 0; i < 7; i++) {
                user.setHorarioEmpty(i, 0);
            }

            // Needs the login cookies from ControleAcademico.conexao and network access. A
            // timeout, or a page without the expected labels, throws and ends the chain here.
            getID(user);
            idInicializado = true;
            System.out.println("ControleAcademico.Inicia.getID();");
            getId = true;

            // Must run before curriculo and getExtra, which mark a curriculum entry as in progress
            // by matching it against the enrolled course codes stored here. It must also precede
            // the per-course loop, which uses the links and count it stores.
            getLinks(user);
            System.out.println("ControleAcademico.Inicia.getLinks();");
            getLinks = true;

            getCRA(user);
            System.out.println("ControleAcademico.Inicia.getCRA();");
            getCRA = true;

            // curriculo and getExtra create the curriculum records that getFechadas later looks up
            // by code to attach grades and periods, so they must come first.
            curriculo(user);
            System.out.println("ControleAcademico.Inicia.Curriculo();");
            getCurriculo = true;

            getExtra(user);
            System.out.println("ControleAcademico.Inicia.getExtra();");
            getExtra = true;

            // getExtra reads rows from the bottom of the table upward; this call puts both lists
            // back into page order, using the lengths getExtra just stored.
            sortExtra(user, user.getExtraAbertasLength(), user.getExtraConcluidasLength());
            System.out.println("ControleAcademico.Inicia.Sort();");

            getFechadas(user);
            System.out.println("ControleAcademico.Inicia.getFechadas();");
            getFechadas = true;

            getCreditosAluno(user);
            System.out.println("ControleAcademico.Inicia.getCreditos();");
            getCreditos = true;

            // For each enrolled course, iniciaNotas stores the weight labels and their count
            // before putNota fills values at the same positions, and getFaltas then fetches a
            // separate page, so each course costs three page fetches.
            for (int i = 0; i < user.getDisciplinasTamanho(); i++) {
                System.out.println("Iniciualizador Notas " + i);
                iniciaNotas(user, i);
                putNota(user, i);
                getFaltas(user, i);
            }
            getNotas = true;

            // Sorts the schedule entries that getLinks appended in page order.
            iniciaHorario(user);
            getHorario = true;

            // Reached only when every step succeeded.
            idInicializado = false;
            getId = false;
            getLinks = false;
            getCRA = false;
            getCurriculo = false;
            getExtra = false;
            getFechadas = false;
            getCreditos = false;
            getNotas = false;
            getHorario = false;

        } catch (Exception e) {
            // The exception itself is discarded; only this flag records the failure, and the
            // partly filled user is still returned.
            erroDeInicializacao = true;
        }
        return user;
    }

    /**
     * Reads the text of the third tag after the "Usuário:" label, and then after "Curso:", and
     * stores the part after the first '-' as the ID and the course. Both labels must be present,
     * since indexOf gives -1 otherwise and charAt(-1) throws.
     */
    private static void getID(Usuario user) throws Exception {

        Document docID = Jsoup.connect(Links.INICIO).timeout(10000).cookies(ControleAcademico.conexao.getLoginCookies()).get();

        String pagina = docID.toString();
        int start = pagina.indexOf("Usuário:");

        int counter = 0;
        String id = "";

        while (true) {
            // Counts every '>' from the label on. Characters are collected from the third '>',
            // which is included, up to and including the next '<', so the collected string starts
            // with '>' and ends with '<'.
            if (pagina.charAt(start) == '>') counter += 1;
            if (counter > 2) {

                id += pagina.charAt(start);

                if (pagina.charAt(start) == '<') {
                    // Drops the first 7 and last 6 collected characters, then skips the first '-'
                    // and the character after it. Fewer than 13 collected characters make
                    // substring throw; with no '-', indexOf returns -1 and everything from index 1
                    // is kept.
                    String string = id.substring(7, id.length() - 6);
                    user.setID(string.substring(string.indexOf('-') + 2));
                    break;
                }
            }

            ++start;
        }

        // The same walk as above, restarted at the course label with a fresh counter and buffer.
        start = pagina.indexOf("Curso:");

        counter = 0;
        id = "";

        while (true) {
            if (pagina.charAt(start) == '>') counter += 1;
            if (counter > 2) {

                id += pagina.charAt(start);

                if (pagina.charAt(start) == '<') {
                    String string = id.substring(7, id.length() - 6);
                    user.setCurso(string.substring(string.indexOf('-') + 2));
                    break;
                }
            }

            ++start;
        }
    }

    /**
     * Stores the 10 characters that start at "CRA:", label included, so the value keeps the four
     * label characters plus the six that follow. A transcript without the label gives start -1,
     * and substring throws.
     */
    private static void getCRA(Usuario user) {

        String s = ControleAcademico.conexao.getDocHistorico().toString();
        int start = s.indexOf("CRA:");
        user.setCRA(s.substring(start, start + 10));
    }

    /**
     * Scans forward from "DO CURRICULO" toward "/pre", counting runs of consecutive digits. The
     * third run is parsed as the total credits and the fourth as the current credits; for runs 1,
     * 2, 180 and 96, total is 180 and current is 96. Reaching "/pre" first leaves the missing
     * values unset, and reaching the end of the string makes substring throw.
     */
    private static void getCreditosAluno(Usuario user) {
        String s = ControleAcademico.conexao.getDocHistorico().toString();
        int i = s.indexOf("DO CURRICULO");
        int counter = 0;
        boolean digits = false;

        while (true) {
            if ((s.substring(i, i + 4).equals("/pre"))) break;

            if ((Character.isDigit(s.charAt(i)) && s.charAt(i) != ' ')) {
                if (!digits) {
                    // counter holds how many runs began before this one, so 2 means this is the
                    // third run.
                    if (counter == 2) {
                        int proximo = i;
                        String credit = "";
                        while (Character.isDigit(s.charAt(proximo)) && s.charAt(proximo) != ' ') {
                            credit += s.charAt(proximo++);
                        }
                        user.setCreditosTotal(Integer.parseInt(credit));
                        // Stops on the number's last digit, so the separator after it clears the
                        // flag and the fourth run is counted.
                        i = proximo - 1;
                    } else if (counter == 3) {
                        int proximo = i;
                        String credit = "";
                        while (Character.isDigit(s.charAt(proximo)) && s.charAt(proximo) != ' ') {
                            credit += s.charAt(proximo++);
                        }
                        user.setCreditosAtual(Integer.parseInt(credit));
                        i = proximo;
                        break;
                    }

                    counter++;
                    digits = true;
                }
            } else if (digits) {
                digits = false;
            }

            i++;
        }
    }

    /**
     * Walks the transcript from the first "APROVADO" or "REPROVADO" until "CARGA HO". For each
     * result word it reads backwards through the line: grade, then period digits, then the course
     * code to the left of the name. It then writes the grade and period into the curriculum record
     * with that code.
     */
    private static void getFechadas(Usuario user) {

        String s = ControleAcademico.conexao.getDocHistorico().toString();
        user.setFechadasTamanho(0);

        if (s.contains("APROVADO") || s.contains("REPROVADO")) {

            int indiceAprovado = s.indexOf("APROVADO");
            int indiceReprovado = s.indexOf("REPROVADO");

            // A missing word gets 100000 so that Math.min picks the other one; the contains check
            // above means at least one of them is found.
            if (indiceAprovado == -1) indiceAprovado = 100000;
            if (indiceReprovado == -1) indiceReprovado = 100000;

            int start = Math.min(indiceAprovado, indiceReprovado);

            for (int i = start; ; i++) {

                // With ||, the nine-character test runs only when the eight-character one fails.
                // Near the end of the string either substring can throw, and that is not caught
                // here, so it ends iniciar's chain; the page must contain "CARGA HO" after the
                // last result.
                if (s.substring(i, i + 8).equals("APROVADO") || s.substring(i, i + 9).equals("REPROVADO")) {

                    String code, nome;
                    String notaString;
                    String periodo;
                    if (s.substring(i, i + 8).equals("APROVADO")) {
                        //Se estiver aqui é porque ela realmente foi aprovada
                    }

                    String ref = "";
                    code = ref;
                    nome = ref;
                    notaString = ref;

                    int len = 0;
                    int j;

                    // Reads at most five characters right to left, starting two before the result
                    // word, keeping digits and turning ',' into '.'; spaces only count toward the
                    // five. For " 10,0 APROVADO" it takes 0, ',', 0, 1 and then the space, giving
                    // ref "0.01", which the next loop reverses to "10.0". Any other character
                    // stops the loop early and leaves j on it.
                    for (j = i - 2; len < 5; j--) {
                        //Caso ele tenha encontrado uma separação (espaço)
                        if (s.charAt(j) == ' ') {
                            len += 1;
                        }
                        //Caso encontre uma virgula (separar para inteiros, notaString)
                        else if (s.charAt(j) == ',') {
                            ref += '.';
                            len += 1;
                        }
                        //Caso contrário vira ref, para ser posteriormente trabalhado
                        else {
                            try {
                                Integer.parseInt(s.substring(j, j + 1));
                                ref += s.charAt(j);
                                len += 1;
                            } catch (Exception e) {
                                break;
                            }
                        }
                    }

                    //faz o processo de reversão, e adiciona as notas ao notaString
                    for (int k = ref.length() - 1; k >= 0; k--) {
                        if (ref.charAt(k) == ',') notaString += '.';
                        else notaString += ref.charAt(k);
                    }

                    //Agora para o processo do Período (2018.1 -> 2018.1), no intuito de
                    //Diferenciar as disciplinas por ano (Apenas as iguais é claro)
                    //Sendo atualizado sempre que j estiver antes ao ano de determinada matéria.
                    int counter = 0;
                    ref = "";

                    // Continues left, skipping spaces and appending the first five digits met, in
                    // reverse order, while walking on over any further digits and spaces. It stops
                    // on the first character that is neither, and the code search below starts
                    // there.
                    for (; ; j--) {
                        if (s.charAt(j) != ' ') {
                            try {
                                int pos = Integer.parseInt(s.substring(j, j + 1));
                                if (counter < 5) {
                                    counter += 1;
                                    ref = ref + Integer.toString(pos);
                                }
                            } catch (Exception e) {
                                break;
                            }
                        }
                    }

                    int credito = j;
                    while (!Character.isDigit(s.charAt(credito))) {
                        ++credito;
                    }

                    String cre = "";
                    while (s.charAt(credito) != ' ') {
                        cre += s.charAt(credito);
                        credito++;
                    }

                    //Agora o processo word.reverse() é realizado para refinar até o formato padrão (2018.1) e depois
                    //será adicionado ao Capp

                    periodo = "";
                    // Rebuilds the period from the reversed digits: the digits after the first one
                    // read come out in page order before a dot, and the first digit read follows
                    // it. For digits 20181 read right to left, ref is "18102" and periodo is
                    // "2018.1". ref must not be empty, or charAt(0) throws.
                    for (int k = ref.length() - 1; k > 0; k--) {
                        periodo = periodo + ref.charAt(k);
                    }

                    periodo = periodo + "." + ref.charAt(0);

                    ref = "";
                    // Moving left, gathers non-digit characters until the first digit, then reads
                    // that digit run right to left as the code.
                    while (true) {
                        if (s.charAt(j) == ' ') {
                            ref += ' ';
                        } else if (Character.isDigit(s.charAt(j))) {
                            code = "";
                            while (Character.isDigit(s.charAt(j))) {
                                code += s.charAt(j--);
                            }

                            //A nome também foi feito no Word.reverse(), então será necessário o processo de switch novamente

                            for (int k = ref.length() - 2; k >= 0; k--) {
                                nome += ref.charAt(k);
                            }
                            break;
                        } else ref += s.charAt(j);

                        j--;
                    }


                    // The digits were read right to left, so reversing restores their page order.
                    code = new StringBuilder(code).reverse().toString();

                    DisciplinaCurriculo dados = null;
                    try {
                        // The record exists only if curriculo or getExtra stored one for this
                        // code. A missing code or an unparsable grade throws here, is swallowed,
                        // and the remaining setters do not run. The transcript is read top to
                        // bottom, so a code that appears twice ends with the grade and period of
                        // its last appearance.
                        dados = user.getDadosCurriculo(code);
                        dados.setNota(Double.parseDouble(notaString));
                        dados.setAno(periodo);
                    } catch (Exception e) {
                    }

                    // Writes back whatever the lookup returned, whether or not the setters ran.
                    user.setDadosCurriculo(code, dados);
                }
                else if(s.substring(i, i + 8).equals("CARGA HO")) {
                    break;
                }
            }

        }
    }

    /**
     * Finds every "AlunoTurmaNotas" link in the enrolled-courses page. For each one it stores a
     * Disciplina with the code from the cell before the link, the link's text as the name, the
     * turma, the grade and absence URLs, and the schedule slots listed in the same row. It scans
     * character by character and stops when a substring runs past the end of the page.
     */
    private static void getLinks(Usuario user) {

        String s = "Controlador?command=AlunoTurmaNotas&";
        String pagina = ControleAcademico.conexao.getDocDisciplinas().toString();

        user.setDisciplinasTamanho(0);

        // When the page has no link, i is -1, the first substring throws and the count stays 0.
        int i = pagina.indexOf(s);
        int indcode;
        int indice = 0;

        while (true) {
            String link = s.substring(0, s.length() - 1);
            String code;
            String nome;
            int turma;
            int j;

            try {
                if (pagina.substring(i, s.length() + i).equals(s)) {
                    // Walks back to the "/td" that closes the preceding cell and reads that cell's
                    // text right to left up to its opening '>'. It starts two characters before
                    // the '/', so the '<' is skipped.
                    for (indcode = i; !pagina.substring(indcode, indcode + 3).equals("/td"); indcode--) {}
                    indcode = indcode - 2;
                    code = "";

                    while (true) {
                        if (pagina.charAt(indcode) == '>') break;

                        code = code + pagina.charAt(indcode--);
                    }

                    code = new StringBuilder(code).reverse().toString();

                    // Starts at the '&' that ends s, so link gets that character back, and appends
                    // until the tag's closing '>'.
                    for (j = s.length() + i - 1; ; j++) {

                        link += pagina.charAt(j);

                        if (pagina.charAt(j) == '&') {
                            // Jsoup writes '&' inside attributes as "&amp;". Skipping four
                            // characters lands on the ';', which the loop's j++ then passes, so
                            // the link keeps a bare '&'.
                            j += 4;
                        }
                        if (pagina.charAt(j) == '>') {
                            j -= 1;
                            break;
                        }
                    }

                    // Drops the final '>' and the character before it.
                    link = link.substring(0, link.length() - 2);

                    Disciplina d = new Disciplina();
                    user.setDisciplina(indice, d);
                    user.setDisciplinaLinkNotas(indice, Links.INICIO + link);
                    // s is 36 characters long, so substring(35) cuts off the 35-character
                    // "Controlador?command=AlunoTurmaNotas" prefix and keeps the query from its
                    // '&', which is appended to the absences base link.
                    user.setDisciplinaLinkFaltas(indice, Links.FALTAS + link.substring(35));

                    nome = "";

                    // j was left one before the '>', so j + 3 starts two characters past it; the
                    // name runs to the next '<'.
                    for (j += 3; pagina.charAt(j) != '<'; j++) {
                        nome += pagina.charAt(j);
                    }

                    user.setDisciplinaCode(indice, code);
                    user.setDisciplinaNome(indice, nome);

                    // Takes the first position where two characters parse as an integer as the
                    // turma, then jumps seven characters ahead.
                    while (true) {
                        try {
                            turma = Integer.parseInt(pagina.substring(j, j + 2));
                            user.setDisciplinaTurma(indice, turma);
                            j += 7;

                            break;
                        } catch (Exception e) {
                            j++;
                        }
                    }

                    int h;

                    // Reads the rest of the cell up to "/td". Each single digit starts a slot:
                    // digit h goes to schedule row h - 2, so 2 maps to row 0 and 8 to row 6. Any
                    // failure, such as a non-digit at j, is swallowed and the scan moves one
                    // character on.
                    while (true) {
                        int counter = 0;
                        if (pagina.substring(j, j + 3).equals("/td")) break;

                        try {
                            h = Integer.parseInt(pagina.substring(j, j + 1));
                            String hora;
                            String sala;

                            counter = h - 2;
                            // Column 0 of each row holds the slot count as a string. Incrementing
                            // it gives the column this slot goes into, so slots fill columns 1, 2,
                            // 3 in page order.
                            int coluna = Integer.parseInt(user.getHorario(counter, 0)) + 1;
                            user.setHorarioSorted(counter, 0, Integer.toString(coluna));

                            // The 11 characters starting two past the digit are taken as the time,
                            // and the room text runs from there through the next ')'.
                            hora = pagina.substring(j + 2, j + 13);
                            sala = "";
                            j += 13;

                            while (true) {
                                if (pagina.charAt(j) == ')') {
                                    sala = sala + pagina.charAt(j);
                                    break;
                                }
                                sala = sala + pagina.charAt(j++);
                            }
                            // After storing, j skips to the next "<br>" so that digits inside this
                            // slot are not read as a new day.
                            user.setHorario(counter, coluna, user.getDisciplinaTurma(indice), hora + " " + nome + sala);

                            while (!pagina.substring(j, j + 4).equals("<br>")) j++;
                        } catch (Exception e) {
                        }

                        j++;
                    }
                    indice++;
                }
            } catch (Exception e) {
                // This exception is also how the scan normally ends, once i + s.length() passes
                // the end of the page.
                break;
            }

            i++;
        }

        // Set only after the scan, so the steps that loop over courses see the final count.
        user.setDisciplinasTamanho(indice);
    }

    /**
     * Fetches the course's grade page and stores each "(P = ...)" label, through its ')', at the
     * next position, counting them in the course's length, until "Média" or the end of the page. A
     * page without such a label gives start -1, whose first substring throws, so the length stays
     * 0.
     */
    private static void iniciaNotas(Usuario user, int i) throws Exception {

        int tam = 0;
        user.setDisciplinaLength(i, tam);
        Document docNota = Jsoup.connect(user.getDisciplinaLinkNotas(i)).timeout(10000).cookies(ControleAcademico.conexao.getLoginCookies()).get();

        String pagina = docNota.toString();
        int inicio1 = pagina.indexOf("(P =");
        String nomeNota;

        // The "Média" test is reached only when no label starts at j.
        for (int k, j = inicio1; ; j++) {
            nomeNota = "";
            try {
                if (pagina.substring(j, j + 4).equals("(P =")) {
                    k = j;
                    while (pagina.charAt(k) != ')') {
                        nomeNota += pagina.charAt(k++);
                    }
                    nomeNota += ")";
                    user.setDisciplinaPesoNota(i, user.getDisciplinaLength(i), nomeNota);
                    tam += 1;
                    user.setDisciplinaLength(i, tam);
                } else if (pagina.substring(j, j + 5).equals("Média")) break;
            } catch (Exception e1) {
                break;
            }
        }
    }

    /**
     * Reads the student's row, found by login, cell by cell until "/tr". The n-th value lines up
     * with the n-th weight from iniciaNotas. The "/tr" check is outside the try, so a missing
     * login (start -1) throws out of the method.
     */
    private static void putNota(Usuario user, int i) throws Exception {
        // Fetches the same page that iniciaNotas read, this time keeping the Document on the
        // course.
        Document docNota = Jsoup.connect(user.getDisciplinaLinkNotas(i)).timeout(10000).cookies(ControleAcademico.conexao.getLoginCookies()).get();
        user.setDisciplinaDocNotas(i, docNota);
        String pagina = docNota.toString();

        String login = user.getLogin();
        String nomeNota;

        int k, l, inicio = pagina.indexOf(login);
        int tam = 0;

        for (int j = inicio; ; j++) {

            if (pagina.substring(j, j + 3).equals("/tr")) break;
            try {
                // Each cell after the login is one grade: j moves to the cell's first closing tag,
                // and the grade is the text between the '>' before it and that tag.
                if (pagina.substring(j, j + 10).equals("<td class=")) {

                    while (!pagina.substring(j, j + 2).equals("</")) ++j;

                    k = j;

                    //Processo de achar em qual nota está o valor (Ordenados por posição e não Nomes).
                    while (pagina.charAt(k) != '>') k--;
                    nomeNota = pagina.substring(k + 1, j);

                    // A closing "</s" means the value is wrapped in another element. Its title
                    // attribute is found by searching back for "title", which leaves k just after
                    // the word, so k + 2 skips the '=' and the opening quote.
                    if (pagina.substring(j, j + 3).equals("</s")) {
                        while (!pagina.substring(k - 5, k).equals("title")) {
                            --k;
                        }
                        l = k + 2;
                        while (pagina.charAt(l) != '\"') ++l;

                        //Conferindo se não possui alguma informação adicional sobra a nota (Ex. Direito à Exame)
                        String adicional = pagina.substring(k + 2, l);
                        int indice = adicional.indexOf("no exame");
                        if (indice != -1) {
                            adicional = adicional.substring(0, indice) + "\n" + adicional.substring(indice);
                        }
                        // Every grade cell gets an entry at tam, empty when there is no title, so
                        // the extra-text positions line up with the grades.
                        user.setDisciplinaAdicional(i, tam, adicional);
                        System.out.println(adicional);
                    } else user.setDisciplinaAdicional(i, tam, "");
                    ++j;
                    System.out.println(nomeNota);
                    user.setDisciplinaNota(i, tam++, nomeNota);

                }
            } catch (Exception e) {
                break;
            }
        }
    }

    /**
     * Takes the number nearest before "</tbody>" as the absence count. A page without one, such as
     * a page with no table, throws.
     */
    private static void getFaltas(Usuario user, int i) throws Exception {

        Document docFaltas = Jsoup.connect(user.getDisciplinaLinkFaltas(i)).timeout(10000).cookies(ControleAcademico.conexao.getLoginCookies()).get();
        String pagina = docFaltas.toString();
        int faltas;

        // For "<td>12</td>\n</tbody>", the scan moves left from '<' until indice sits on '2',
        // inicio backs up to '1', and 12 is parsed. Each earlier position fails to parse and is
        // retried one character to the left.
        for (int indice = pagina.indexOf("</tbody>"); ; indice--) {

            try {
                int inicio = indice;
                while (Character.isDigit(pagina.charAt(inicio - 1))) inicio--;
                faltas = Integer.parseInt(pagina.substring(inicio, indice + 1));
                break;
            } catch (Exception e) {
                // Once the scan passes the start of the page, the error is rethrown instead of
                // looping on.
                if (indice < 0) throw e;
            }
        }

        user.setDisciplinaFaltas(i, faltas);
    }

    private static void getCurriculo2(Usuario user, int p, ArrayList<String> success, ArrayList<String> danger) {

        try {
            String periodo = ">" + Integer.toString(p) + "<";
            String breaker = ">" + Integer.toString(p + 1) + "<";

            String s = ControleAcademico.conexao.getDocCurriculo().toString();
            int indice = s.indexOf(periodo);

            if (indice < 0) return;
            if (s.indexOf(breaker) < 0) breaker = "><";

            int credito = 0;
            String code = "";

            while (true) {
                String verify = s.substring(indice, indice + periodo.length());
                if (verify.equals(breaker) || (s.substring(indice, indice + 2).equals("><") && breaker.equals("><")))
                    break;

                if (verify.equals(periodo) && (s.substring(indice - 41, indice - 34).equals("success") || s.substring(indice - 40, indice - 34).equals("danger"))) {
                    //Encontrei com Sucesso
                    String nome = "";
                    String linha = "";

                    int j;
                    for (j = indice; !s.substring(j, j + 2).equals("tr"); j--) {
                    }

                    for (; !s.substring(j, j + 3).equals("/tr"); j++) {
                        linha += s.charAt(j);
                    }

                    indice = j - 3;
                    int counter = 0;

                    loop:
                    for (j = 0; j < linha.length(); j++) {

                        if (linha.substring(j, j + 3).equals("td>")) counter += 1;

                        if (counter == 1) {
                            j += 3;
                            while (linha.charAt(j) != '>') ++j;
                            j += 1;
                            code = "";
                            while (linha.charAt(j) != '<') {
                                code += linha.charAt(j++);
                            }
                            counter += 1;
                        } else if (counter == 4) {
                            j += 3;
                            while (!Character.isAlphabetic(linha.charAt(j))) ++j;
                            while (linha.charAt(j) != '<') {
                                if (linha.charAt(j) != '\n') nome += linha.charAt(j);
                                j++;
                            }
                            counter += 1;
                        } else if (counter == 7) {
                            j += 3;
                            while (linha.charAt(j) != '>') ++j;
                            int k = j;
                            while (linha.charAt(k) != '<') ++k;
                            credito = Integer.parseInt(linha.substring(j + 1, k));
                            break loop;
                        }
                    }

                    DisciplinaCurriculo dados = new DisciplinaCurriculo("", nome, code, "", credito, -1, false);

                    if (linha.contains("Optativa")) dados.setTipo("Optativa");
                    else if (linha.contains("Complementar")) dados.setTipo("Complementar");
                    else if (linha.contains("Obrigatória")) dados.setTipo("Obrigatória");

                    user.setDadosCurriculo(code, dados);
                    if (linha.contains("danger")) danger.add(code);
                    else success.add(code);

                    for (int l = 0; l < user.getDisciplinasTamanho(); l++) {
                        if (user.getDisciplinaCode(l).equals(code)) {
                            dados.setEmCurso(true);
                            user.setDadosCurriculo(code, dados);
                            break;
                        }
                    }
                }
                indice++;
            }

        } catch (Exception e) {
        }
    }

    /**
     * Collects the curriculum rows of period p from the first table body. Starting at the first
     * "success" or "danger" row whose first text-center cell is p, it reads rows until the marker
     * of period p + 1, stores a DisciplinaCurriculo for each row, and files its code under danger
     * or success. Any exception ends the scan quietly, keeping what was collected.
     */
    private static void getCurriculo(Usuario user, int p, ArrayList<String> success, ArrayList<String> danger) {

        try {
            String periodo = ">" + Integer.toString(p) + "<";
            String breaker = ">" + Integer.toString(p + 1) + "<";

            String s = ControleAcademico.conexao.getDocCurriculo().toString();
            s = s.substring(s.indexOf("tbody"), s.indexOf("/tbody"));

            // The search text includes the exact quote, '>', space, newline, seven spaces and cell
            // tag that follow the class name, so any change in the page's whitespace makes the
            // period look empty.
            int indiceSucesso = s.indexOf("success\"> \n       <td class=\"text-center\">" + p + "<");
            int indiceDanger = s.indexOf("danger\"> \n       <td class=\"text-center\">" + p + "<");

            // 1000000 replaces -1 so that Math.min picks the other index; if both are missing, the
            // method returns with empty lists.
            if (indiceSucesso == -1) indiceSucesso = 1000000;
            if (indiceDanger == -1) indiceDanger = 1000000;

            int indice = Math.min(indiceSucesso, indiceDanger);

            if (indice == 1000000) return;
            // For the last period, with no ">p+1<" anywhere, the scan stops at the first "><"
            // instead.
            if (s.indexOf(breaker) < 0) breaker = "><";

            int credito = 0;
            String code = "";

            while (true) {
                String verify = s.substring(indice, indice + periodo.length());
                if (verify.equals(breaker) || (s.substring(indice, indice + 2).equals("><") && breaker.equals("><")))
                    break;

                String linha;
                String nome;
                // A ">p<" counts only when "success" sits 41 characters earlier or "danger" sits
                // 40 characters earlier. After the class name come 34 characters: the quote, '>',
                // space, newline, seven spaces and <td class="text-center", matching the search
                // text above.
                if (verify.equals(periodo) && (s.substring(indice - 41, indice - 34).equals("success") || s.substring(indice - 40, indice - 34).equals("danger"))) {
                    //Encontrei com Sucesso
                    nome = "";
                    linha = "";

                    int j;
                    // Walks back to the "tr" of the row's opening tag and copies the row up to
                    // "/tr". indice is then set just before that point, so the search resumes
                    // after this row.
                    for (j = indice; !s.substring(j, j + 2).equals("tr"); j--) {

                    }

                    for (; !s.substring(j, j + 3).equals("/tr"); j++) {
                        linha += s.charAt(j);
                    }

                    indice = j - 3;
                    int counter = 0;

                    loop:
                    for (j = 0; j < linha.length(); j++) {

                        // counter counts "td>" occurrences, and each read adds one more, so the
                        // code is taken after the first, the name after the third and the credits
                        // after the fifth.
                        if (linha.substring(j, j + 3).equals("td>")) counter += 1;

                        if (counter == 1) {
                            j += 3;
                            while (linha.charAt(j) != '>') ++j;
                            j += 1;
                            code = "";
                            while (linha.charAt(j) != '<') {
                                code += linha.charAt(j++);
                            }
                            counter += 1;
                        } else if (counter == 4) {
                            j += 3;
                            while (!Character.isAlphabetic(linha.charAt(j))) ++j;
                            while (linha.charAt(j) != '<') {
                                if (linha.charAt(j) != '\n') nome += linha.charAt(j);
                                j++;
                            }
                            counter += 1;
                        } else if (counter == 7) {
                            j += 3;
                            while (linha.charAt(j) != '>') ++j;
                            int k = j;
                            while (linha.charAt(k) != '<') ++k;
                            credito = Integer.parseInt(linha.substring(j + 1, k));
                            break loop;
                        }
                    }

                    DisciplinaCurriculo dados = new DisciplinaCurriculo("", nome, code, "", credito, -1, false);

                    // The words are checked in this order, so a row containing both "Optativa" and
                    // "Obrigatória" is typed "Optativa"; with neither, the constructor's value
                    // stays.
                    if (linha.contains("Optativa")) dados.setTipo("Optativa");
                    else if (linha.contains("Complementar")) dados.setTipo("Complementar");
                    else if (linha.contains("Obrigatória")) dados.setTipo("Obrigatória");

                    user.setDadosCurriculo(code, dados);
                    // A row whose HTML contains "danger" anywhere goes to danger; every other row
                    // counts as success.
                    if (linha.contains("danger")) danger.add(code);
                    else success.add(code);

                    // If the code is among the enrolled courses from getLinks, the record is
                    // marked as in progress and stored again.
                    for (int l = 0; l < user.getDisciplinasTamanho(); l++) {
                        if (user.getDisciplinaCode(l).equals(code)) {
                            dados.setEmCurso(true);
                            user.setDadosCurriculo(code, dados);
                            break;
                        }
                    }
                }
                indice++;
            }

        } catch (Exception e) {
        }
    }

    // Basicamente ver do último ao primeiro, ou seja descrementar
    private static void getExtra(Usuario user) {

        // Reads the first table body from its last row upward; each row ends at "</tr>" and begins
        // at the nearest "tr" or "colspan" to its left, and the scan stops at a row that reaches
        // "colspan". Each row becomes a DisciplinaCurriculo as in getCurriculo. Danger rows are
        // appended to the open extras and the others to the completed extras, so both lists come
        // out in reverse page order. A document without "</tbody>" gives -1, and the first
        // substring throws out of the method.
        ArrayList<String> success = new ArrayList<>();
        ArrayList<String> danger = new ArrayList<>();
        String s = ControleAcademico.conexao.getDocCurriculo().toString();

        int i = s.indexOf("</tbody>");
        int credito = 0;
        int lens = 0;
        int lend = 0;
        String code = "";

        loop:
        while (true) {
            String linha;
            String nome;

            if (s.substring(i, i + 5).equals("</tr>")) {

                nome = "";
                linha = "";

                int j;
                int counter = 0;

                while (true) {
                    // Copies characters right to left, so linha is reversed below; the "tr" or
                    // "colspan" that stops the copy is not included.
                    if (s.substring(i, i + 2).equals("tr") || s.substring(i, i + 7).equals("colspan")) break;
                    linha += s.charAt(i--);
                }

                //caso esgote os casos
                if (s.substring(i, i + 7).equals("colspan")) break;

                linha = new StringBuilder(linha).reverse().toString();

                for (j = 0; j < linha.length(); j++) {

                    if (linha.substring(j, j + 3).equals("td>")) counter += 1;

                    if (counter == 1) {
                        j += 3;
                        while (linha.charAt(j) != '>') ++j;
                        j += 1;
                        code = "";
                        while (linha.charAt(j) != '<') {
                            code += linha.charAt(j++);
                        }
                        counter += 1;
                    } else if (counter == 4) {
                        j += 3;
                        while (!Character.isAlphabetic(linha.charAt(j))) ++j;
                        while (linha.charAt(j) != '<') {
                            if (linha.charAt(j) != '\n') nome += linha.charAt(j);
                            j++;
                        }
                        counter += 1;
                    } else if (counter == 7) {
                        j += 3;
                        while (linha.charAt(j) != '>') ++j;
                        int k = j;
                        while (linha.charAt(k) != '<') ++k;
                        credito = Integer.parseInt(linha.substring(j + 1, k));
                        break;
                    }
                }

                DisciplinaCurriculo dados = new DisciplinaCurriculo("", nome, code, "", credito, -1, false);

                if (linha.contains("Optativa")) dados.setTipo("Optativa");
                else if (linha.contains("Complementar")) dados.setTipo("Complementar");
                else if (linha.contains("Obrigatória")) dados.setTipo("Obrigatória");

                user.setDadosCurriculo(code, dados);

                // lend and lens count the rows seen so far and are stored after every row, so each
                // length always matches its list.
                if (linha.contains("danger")) {
                    user.setExtraAberta(lend, code);
                    lend++;
                    user.setExtraAbertasLength(lend);
                } else {
                    user.setExtraConcluida(lens, code);
                    lens++;
                    user.setExtraConcluidasLength(lens);
                }

                for (int k = 0; k < user.getDisciplinasTamanho(); k++) {
                    if (user.getDisciplinaCode(k).equals(code)) {
                        dados.setEmCurso(true);
                        user.setDadosCurriculo(code, dados);
                        break;
                    }
                }
                user.setDadosCurriculo(code, dados);
            }

            i--;
        }
    }

    /**
     * Reverses the first n open and first m completed extras into new 500-slot arrays: for n = 3,
     * slots 0, 1 and 2 receive the old entries 2, 1 and 0. More than 500 entries throw
     * ArrayIndexOutOfBoundsException, and slots past n or m stay null.
     */
    private static void sortExtra(Usuario user, int n, int m) {
        String[] newAbertas = new String[500];
        String[] newConcluidas = new String[500];

        for (int i = 0; i < n; i++) {
            newAbertas[i] = user.getExtraAberta(n - i - 1);
        }
        for (int i = 0; i < m; i++) {
            newConcluidas[i] = user.getExtraConcluida(m - i - 1);
        }
        user.newExtraAbertas(newAbertas);
        user.newExtraConcluidas(newConcluidas);
    }

    private void curriculo2(Usuario user) {
        ArrayList<String> success = new ArrayList<String>();
        ArrayList<String> danger = new ArrayList<String>();
        int p = 1;

        while (true) {

            success.clear();
            danger.clear();

            getCurriculo(user, p, success, danger);

            if (success.size() == 0 && danger.size() == 0) {
                user.setPeriodos(p - 1);
                return;
            }

            if (success.size() == 0) {
                user.setConcluidasLength(p, 0);
            } else {
                user.setConcluidasLength(p, success.size());
                for (int i = 0; i < success.size(); i++) {
                    user.setConcluida(p, i, success.get(i));
                }
            }
            if (danger.size() == 0) {
                user.setAbertasLength(p, 0);
            } else {
                user.setAbertasLength(p, danger.size());
                for (int i = 0; i < danger.size(); i++) {
                    user.setAberta(p, i, danger.get(i));
                }
            }
            p++;
        }
    }


    /**
     * Fills the open and completed lists for periods 1 to 15 from getCurriculo. It sets both
     * lengths to 0 first, so an empty period reads as empty, and it records the highest period
     * with any rows as the period count. With rows for periods 1 to 8 and 10, the count ends at 10
     * and period 9 stays empty.
     */
    private static void curriculo(Usuario user) {

        ArrayList<String> success = new ArrayList<String>();
        ArrayList<String> danger = new ArrayList<String>();

        for (int p = 1; p < 16; p++) {

            success.clear();
            danger.clear();

            getCurriculo(user, p, success, danger);

            user.setAbertasLength(p, 0);
            user.setConcluidasLength(p, 0);

            if (success.size() == 0 && danger.size() == 0) {
                continue;
            }

            if (success.size() == 0) {
                user.setConcluidasLength(p, 0);
            } else {
                user.setConcluidasLength(p, success.size());
                for (int i = 0; i < success.size(); i++) {
                    user.setConcluida(p, i, success.get(i));
                }
            }
            if (danger.size() == 0) {
                user.setAbertasLength(p, 0);
            } else {
                user.setAbertasLength(p, danger.size());
                for (int i = 0; i < danger.size(); i++) {
                    user.setAberta(p, i, danger.get(i));
                }
            }

            user.setPeriodos(p);
        }
    }

    /**
     * For each of the seven schedule rows, orders the entries in columns 1 to n by the integer
     * before their first ':' and writes them back in ascending order. n is read from column 0, as
     * counted by getLinks.
     */
    private static void iniciaHorario(Usuario user) {

        ArrayList<Integer> numeros = new ArrayList<>();
        Map<Integer, String> map = new HashMap<>();
        int i;

        for (int indice = i = 0; indice < 7; indice++) {

            numeros.clear();
            map.clear();

            int tamanho = Integer.parseInt(user.getHorario(indice, 0));

            for (int j = 1; j <= tamanho; j++) {
                String s = user.getHorario(indice, j);

                // An entry without ':' runs charAt past its end and throws, and a non-numeric
                // prefix makes parseInt throw. Neither is caught here, so iniciar records an
                // error.
                for (i = 0; s.charAt(i) != ':'; i++) {

                }
                numeros.add(Integer.parseInt(s.substring(0, i)));
                // Two entries with the same number share one map key. Both numbers stay in the
                // list, so the later entry is written twice and the earlier one is lost.
                map.put(Integer.parseInt(s.substring(0, i)), user.getHorario(indice, j));
            }

            Collections.sort(numeros);

            for (i = 0; i < numeros.size(); i++) {
                user.setHorarioSorted(indice, i + 1, map.get(numeros.get(i)));
            }
        }
    }
}
