/*
 * Holds a user's login credentials and, after authenticate, a user type taken from the server's
 * reply; the role predicates, the mode description and loadExtraAccess all read that type. Until
 * authenticate succeeds the type stays -1, so every predicate is false and the description is
 * empty.
 */
package pelsato;

final class UserSession
{
    private String code = null;
    private String password = null;
    private int userType = -1;
    private int status = 0;
    private String errorMessage = null;
    private boolean extraAccess = false;

    public UserSession( String matricule, String motdepasse)
    {
        code = matricule;
        password = motdepasse;
    }

    public final String getCode()
    {
        return code;
    }

    public final String getPassword()
    {
        return password;
    }

    public final String getModeDescription()
    {
        switch ( userType )
        {
            case 0:
                return "Usager EXTERNE: mode DEMONSTRATION";
            case 1:
                return "Usager ETUDIANT: mode RESTREINT";
            case 2:
                return "Usager GESTIONNAIRE: mode CONSULTATION";
            case 3:
                return "Usager PREPOSE: mode OUVERT";
            case 4:
                return "Usager PROGRAMMEUR: mode DEBUG";
            default:
                return "";
        }
    }

    public final String getStatusMessage()
    {
        return app.socket.ConnexionServeur.messageStatut(status);
    }

    // Authentifie l'usager et met à jour son code tel que retourné par le serveur.
    public final boolean authenticate()
    {
        status = 0;
        // A negative reply is an error code, kept in status for getStatusMessage; otherwise the
        // bits of the reply choose the profile.
        int s = DossierService.requeteUnique(code, password);

        // The code is replaced by the server's user code even when the request fails.
        this.code = DossierService.getCodeUsager();

        if (s < 0)
        {
            this.status = s;
            return false;
        }

        // The tests run in a fixed order and the first match wins: a reply of 5 (bits 4 and 1)
        // gives student, 0x21 gives preposed and 0x01 gives manager. A non-demo code whose reply
        // has none of the bits 1, 2, 4 or 8 returns false and leaves the type unchanged.
        if (code.equalsIgnoreCase("DEMO00000000")){   // Profil externe
            userType = 0;
            return true;
        }
        else if ((s & 4) != 0){    // Profil étudiant
            userType = 1;
            return true;
        }
        else if ((s & 1) != 0)
        {
            if ((s & 0x20) != 0){  // Profil préposé
                userType = 3;
                return true;
            } else{    // Profil gestionnaire
                userType = 2;
                return true;
            }
        }
        else if ((s & 8) != 0) {  // Profil externe
            userType = 0;
            return true;
        }
        else if ((s & 2) != 0) {  // Profil programmeur
            userType = 4;
            return true;
        }
        return false;
    }

    public final boolean isRestricted()
    {
        if (userType == 1) return true;
        else return false;
    }

    public final boolean isManager()
    {
        if (userType == 2) return true;
        else return false;
    }

    public final boolean isPreposed()
    {
        if (userType == 3) return true;
        else return false;
    }

    public final boolean isProgrammer()
    {
        if (userType == 4) return true;
        else return false;
    }

    public final boolean isExternal()
    {
        if (userType == 0) return true;
        else return false;
    }

     /**
     Charge l'accès supplémentaire depuis le serveur (préposés et programmeurs seulement).
     **/
    public final void loadExtraAccess()
    {
        // Only preposed (3) and programmer (4) users query the server; every other type gets
        // false.
        if ((userType != 3) && (userType != 4))
        {
            extraAccess = false;
            return;
        } else {
            extraAccess = DossierService.estStageActif();
        }
    }

    public final boolean hasExtraAccess()
    {
        return extraAccess;
    }
}
