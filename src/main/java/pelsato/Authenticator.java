package pelsato;

import app.socket.ConnexionServeur;
import java.util.Vector;

/**
 * Records on the server the teaching place chosen for a distance course (query 054), for
 * CourseRegistry.reportDistanceCourses.
 */
final class Authenticator {
    /**
     * The student number without its surrounding spaces.
     */
    static String normalizeId(String id) {
        return id.trim();
    }

    /**
     * Sends the student, the session, the course, its group and the place index. Returns the
     * server's row count, or -1 on an error.
     */
    static int registerDistance(ConnexionServeur connexion, String id, String session, String sigle, String groupe, int indice) {
        return connexion.requeteParametree("054", new Object[] {id, session, sigle, groupe, Integer.valueOf(indice)}, new Vector());
    }
}
