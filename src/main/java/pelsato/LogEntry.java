/*
 * Records one logged action: a sequence number, an action code, and either an ActivityGroup target
 * or a free-text label. The time and session are taken from a RegistrationPeriod when the entry is
 * built. toString renders it as one tab-separated line: session label, current cohort code,
 * sequence, action name, formatted timestamp, then target or label.
 */
package pelsato;

import app.socket.ConnexionServeur;
import java.util.Date;

final class LogEntry
{

    LogEntry(int i, RegistrationPeriod registrationperiod, int j, ActivityGroup activitygroup)
    {
        action = -1;
        agent = null;
        date = null;
        target = null;
        sequence = 0;
        label = "";
        sequence = i;
        action = j;
        target = activitygroup;
        // The timestamp comes from updateNow on the period when the entry is built, not when it is
        // printed.
        date = registrationperiod.updateNow();
        agent = registrationperiod.getSelectedSession();
    }

    LogEntry(int i, RegistrationPeriod registrationperiod, int j, String s)
    {
        action = -1;
        agent = null;
        date = null;
        target = null;
        sequence = 0;
        label = "";
        sequence = i;
        action = j;
        target = null;
        date = registrationperiod.updateNow();
        agent = registrationperiod.getSelectedSession();
        label = s;
    }

    @Override
    public final String toString()
    {
        String s = "";
        // Action codes 0 to 9 map to fixed labels; any other code prints as INCONNU.
        switch(action)
        {
        case 0:
            s = "LOGIN";
            break;

        case 1:
            s = "LOGOUT";
            break;

        case 2:
            s = "AJOUT";
            break;

        case 3:
            s = "SUPPR";
            break;

        case 4:
            s = "SUPPR FORC\311";
            break;

        case 5:
            s = "AJOUT FORC\311";
            break;

        case 6:
            s = "AJOUT RAPPEL";
            break;

        case 7:
            s = "SUPPR RAPPEL";
            break;

        case 8:
            s = "ERREUR SQL";
            break;

        case 9:
            s = "SESSION EXPIR\311";
            break;

        default:
            s = "INCONNU";
            break;
        }
        // With no target and a null or empty label, the last column is nine spaces.
        String s1 = "         ";
        if(target != null)
            s1 = target.getDisplayName();
        else
        if(label != null && label.length() != 0)
            s1 = label;
        // The cohort column is read from acces each time toString runs, so it shows the path
        // current at print time, not at creation time.
        return agent.getLabel(true) + '\t' + acces.getCheminementCourant().getCodeCohorte() + '\t' + sequence + '\t' + s + '\t' + ConnexionServeur.formatTimestamp(date) + '\t' + s1;
    }

    public final int getAction()
    {
        return action;
    }

    private int action;
    private Semester agent;
    private Date date;
    private ActivityGroup target;
    private int sequence;
    private String label;
}
