/*
 * Decides whether the student in dossier may add a given course by running canEnroll's long,
 * fixed-order chain of program, department, profile, prerequisite, load and exclusivity rules
 * against that record and the current session from père. The first rule that blocks shows a French
 * dialog on parent and returns false, so at most one blocking dialog appears per call. Several
 * rules only show an informational dialog and let the chain continue, so a caller may see one or
 * more notices before the final answer. dossier and père must both be assigned before canEnroll is
 * called. estÉtudiant and the three period flags change how some rules behave. When
 * appContext.devMode is set, every course is accepted without any check.
 */
package pelsato;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;
import java.util.Arrays;

/**
 * Holds the state that canEnroll reads (the record, the owning frame and the mode flags); the
 * inherited parent and appContext supply the dialog owner, the course catalog, the track tests and
 * the dev-mode switch.
 */
public final class MetaInscription extends MetaOngletCheminement implements 
  ActionListener, FocusListener, ItemListener, MouseListener {
  /**
   * Source of the current session for the date-dependent and hasCourseAllowed checks; it starts
   * null, so it must be set before canEnroll runs any rule past the dev-mode shortcut (the session
   * test before the LOG635/LOG735/LOG645 rule reads it unconditionally).
   */
  private FrameDossier père = null;
  /**
   * estÉtudiant starts true, which makes the sixth-course and LOG/GTI ELE/GPA rules block; when
   * false those same cases only warn or pass. The three period flags start false, and the COM
   * tandem check runs only when at least one of them is true.
   */
  private boolean estÉtudiant = true, inscriptionPermise, periodeModif, extensionModif;
  /**
   * Record every rule reads; it is package-visible and null until assigned, and several rules cast
   * it to DiagnosticForm, so the object given here must be of that type at run time.
   */
  StudentRecord dossier = null;
  
  /**
   * Returns true only when no rule in the chain blocks; the order matters because an earlier
   * informational dialog may already have been shown when a later rule refuses. repeat is read in
   * two places: the first-term column rule and the second design-block course rule.
   */
  private boolean canEnroll(String courseCode, String courseTitle, boolean repeat) {
    // Dev mode skips every rule and shows no dialog, so nothing below is exercised in that mode.
    if (appContext.devMode) {
      return true;
    }
    
    // The program-level rule is delegated with the program code and the numeric start value of the
    // record; its own dialog, if any, is its concern, and this method just stops.
    if (!checkProgramRule(courseCode, courseTitle, dossier.getProgramCode(), dossier.getStartDate().getValue()))
      return false;
    
    // Second delegated gate, keyed only by course and program code, applied before any
    // course-specific rule.
    if (!checkPgm101Prereq(courseCode, courseTitle, dossier.getProgramCode())) 
      return false;
    
    TrainService course;
    // A course already present on the record is looked up first; a missing record (null) lets the
    // chain go on.
    if ((course = dossier.getCourseRecord(courseCode)) != null) {
      // A record flagged isSuburban blocks enrolling again; the message says the course is
      // deferred pending a result.
      if (course.isSuburban()) {
        new MessageCours(parent, courseCode, courseTitle, 
                         "Cours reporté en attente d'un résultat. Vous n'êtes pas", "autorisé à vous y inscrire de nouveau.").setVisible(true);
        return false;		
      }
    }
    
    // In LOG programs LOG630 and LOG660 exclude each other: asking for LOG630 while LOG660 is open
    // (or the reverse) is refused.
    if (((DiagnosticForm)dossier).isLogProgram(dossier.getProgramCode()) && 
        (courseCode.equalsIgnoreCase("LOG630") || 
         courseCode.equalsIgnoreCase("LOG660"))) {
      // Picks the other member of the pair, e.g. requesting LOG660 makes alternateCode "LOG630".
      String alternateCode = (courseCode.equalsIgnoreCase("LOG630")) ? "LOG660" : "LOG630";
      if (dossier.hasOpenCourse(alternateCode)) {
        new MessageEtendu(parent, courseCode, courseTitle, 
                          "Inscription interdite car le cours " + alternateCode + " est déjà inscrit", 
                          "à votre dossier. Si vous désirez vraiment vous inscrire à", 
                          courseCode + " contactez le Bureau du registraire.", "", "", "")
          .setVisible(true);
        return false;
      }
    }
    
    // Group-one prerequisite rules use nullable Boolean answers; a null result means the check is
    // skipped rather than failed.
    if(dossier.isGroupOne()) {
      if(courseCode.equalsIgnoreCase("CTN603")) {
        Boolean ateGrade = dossier.hasCourseAllowed("ATE030", père.getSession());
        Boolean chmGrade;
        // CTN603 is refused only when CHM131 is known as true and ATE030 is known as false; if
        // either answer is null the course passes this rule.
        if((chmGrade = dossier.hasPrerequisite("CHM131")) != null) {
          if( (chmGrade) && (ateGrade != null) && !ateGrade) {
            new MessageCours(parent, courseCode, courseTitle, "Vous devez avoir réussi le préalable de ce cours, soit:", "ATE030").setVisible(true);
            return false;
          }
        }
      }
      Boolean chm130Grade;
      if(courseCode.equalsIgnoreCase("ATE030")) {
        // ATE030 needs CHM130 only when hasCourseAllowed gives a definite answer; null lets it
        // through.
        if((chm130Grade = dossier.hasCourseAllowed("CHM130", père.getSession())) != null) {
          if(!chm130Grade) {
            new MessageCours(parent, courseCode, courseTitle, "Vous devez avoir réussi le préalable de ce cours, soit:", "CHM130").setVisible(true);
            return false;
          }
        }
      }
    }
    
    // GTI755, ACTIVI1 and (for profile level 2 only) LRC110 are always refused here, with a dialog
    // that sends the student to the studies advisor.
    if(courseCode.equalsIgnoreCase("GTI755")) {
      new MessageCours(parent, courseCode, courseTitle, "Pour inscription au cours GTI755,", "veuillez contacter votre agente de gestion des études.").setVisible(true);
      return false;
    }
    
    if(courseCode.equalsIgnoreCase("ACTIVI1")) {
      new MessageCours(parent, courseCode, courseTitle, "Pour inscription au cours ACTIVI1,", "veuillez contacter votre agente de gestion des études.").setVisible(true);
      return false;
    }
    
    if(courseCode.equalsIgnoreCase("LRC110") && dossier.getProfileLevel() == 2) {
      new MessageCours(parent, courseCode, courseTitle, "Pour inscription au cours LRC110,", "veuillez contacter votre agente de gestion des études.").setVisible(true);
      return false;
    }
    
    // For these six programs CTN782 and CTN785 exclude each other the same way LOG630/LOG660 do:
    // the open one blocks the other.
    if((dossier.getProgramCode() == 7921) || (dossier.getProgramCode() == 7622) || (dossier.getProgramCode() == 7625) || (dossier.getProgramCode() == 6720) || (dossier.getProgramCode() == 8122) || (dossier.getProgramCode() == 8123)) {
      if(courseCode.equalsIgnoreCase("CTN782") || courseCode.equalsIgnoreCase("CTN785")) {
        String alternateCode = (courseCode.equalsIgnoreCase("CTN785")) ? "CTN782" : "CTN785";
        if(dossier.hasOpenCourse(alternateCode)) {
          new MessageEtendu(parent, courseCode, courseTitle, 
                            "Inscription interdite car le cours "+ alternateCode + 
                            " est déjà inscrit", "à votre dossier. Si vous désirez vraiment vous inscrire à",
                            courseCode+" contactez le Bureau du registraire.", 
                            "", "", "")
            .setVisible(true);
          return(false);
        }
      }
    }
    
    // GPE450 is closed to programs 7095 and 7495 whatever the course history.
    if((dossier.getProgramCode() == 7095) || (dossier.getProgramCode() == 7495)) {
      if(courseCode.equalsIgnoreCase("GPE450")) {
        new MessageEtendu(parent, courseCode, courseTitle, 
                          "Il n'est plus possible de s'inscrire au cours GPE450 dans", 
                          "le programme "+dossier.getProgramCode()+" depuis la session d'automne 2021.",
                          "", "", "", "")
          .setVisible(true);
        return(false);
      }
    } 
    
    // Program 7495 cannot self-enroll in GOL504; this fires before the later GOL504 prerequisite
    // checks.
    if(dossier.getProgramCode() == 7495) {
      if(courseCode.equalsIgnoreCase("GOL504")) {
        new MessageCours(parent, courseCode, courseTitle, "Pour vous inscrire au cours GOL504", 
                         "veuillez contacter votre agente de gestion des études.").setVisible(true);
        return(false);
      }
    }
    
    // In program 309478 GIU811 and the MGC866/MGC867 pair are mutually exclusive in both
    // directions: either MGC course being open blocks GIU811, and an open GIU811 blocks either MGC
    // course.
    if(dossier.getProgramCode() == 309478) {
      if(courseCode.equalsIgnoreCase("GIU811")) {
        if(dossier.hasOpenCourse("MGC866") || dossier.hasOpenCourse("MGC867")) {
          new MessageCours(parent, courseCode, courseTitle, 
                           "Vous ne pouvez pas suivre le cours GIU811 en", "même temps que les cours MGC866 et MGC867.").setVisible(true);
          return(false);
        }
      }
      if (courseCode.equalsIgnoreCase("MGC866") || courseCode.equalsIgnoreCase("MGC867")) {
        if(dossier.hasOpenCourse("GIU811")) {
          new MessageCours(parent, courseCode, courseTitle, 
                           "Vous ne pouvez pas suivre le cours " + courseCode + " en", "même temps que les cours GIU811.").setVisible(true);
          return(false);
        }
      }
    }
    
    // From session number 20131 on, in these five programs, each new course of a pair replaces its
    // older counterpart: LOG635 with LOG625, LOG735 with LOG730, LOG645 with LOG640.
    if (père.getSession().getNumber() >= 20131) {
      if ( 
          (dossier.getProgramCode() == 7065)||
          (dossier.getProgramCode() == 7070)||
          (dossier.getProgramCode() == 7610)||
          (dossier.getProgramCode() == 7365)||
          (dossier.getProgramCode() == 8165) ) {
        // An empty alternateCode means no conflict was found; only one pair is tested because of
        // the else-if chain, e.g. requesting LOG735 with LOG730 open sets "LOG730" and the course
        // is refused.
        String alternateCode = "";
        if (courseCode.equalsIgnoreCase("LOG635")) {
          if(dossier.hasOpenCourse("LOG625")) {
            alternateCode = "LOG625";
          }
        }
        else
          if (courseCode.equalsIgnoreCase("LOG735")) {
            if(dossier.hasOpenCourse("LOG730")) {
              alternateCode = "LOG730";
            }
          }
          else
            if (courseCode.equalsIgnoreCase("LOG645")) {
              if(dossier.hasOpenCourse("LOG640")) {
                alternateCode = "LOG640";
              }
            }
        
        // Non-empty alternateCode means the older course is already open; the dialog names it with
        // its catalog title and credits.
        if (alternateCode.length() > 0) {
          new MessageEtendu(parent, courseCode, courseTitle, 
                            "Inscription interdite car le cours " +
                            alternateCode, CourseCatalog.getTitleWithCredits(alternateCode),
                            "est déjà inscrit à votre dossier. Ce dernier a été modifié ",
                            "pour " + courseCode + " et, de ce fait, il n'est pas requis de le prendre.",
                            "Si vous avez des questions, veuillez vous adresser",
                            "à l'Agente de gestion des études de votre département.").setVisible(true);
          return(false);
        }
      }
    }
    
    
    // This if has no braces and governs the whole following if: only department "4605" sees the
    // six-course approval rule.
    if(dossier.getDepartmentCode().equalsIgnoreCase("4605"))
      if(courseCode.equalsIgnoreCase("GTS813") ||
         courseCode.equalsIgnoreCase("GTS814") ||
         courseCode.equalsIgnoreCase("GTS815") ||
         courseCode.equalsIgnoreCase("SYS827") ||
         courseCode.equalsIgnoreCase("SYS840") ||
         courseCode.equalsIgnoreCase("SYS844")){
        new MessageEtendu(parent, courseCode, courseTitle, 
                          "Pour vous inscrire aux cours de cette liste de six, vous devez", 
                          "obtenir l'approbation du directeur du programme.",
                          "","","","")
          .setVisible(true);
        return(false);
      }
    
    // Load rule for weak averages: below 2.3, with more than two parts and at least four courses,
    // a course not yet in the selection (findCourseKey gives -1) is refused; e.g. average 2.1 with
    // four courses refuses a new one, while re-adding a course already selected passes.
    if( (dossier.getAverage() < 2.3f) && (dossier.getPartCount() > 2 && dossier.getCourseCount() >= 4 && CourseSelection.findCourseKey(courseCode) == -1)) {
      new Message(parent, "Ajout de "+courseCode,"Moyenne trop faible","","Afin de ne pas risquer de tomber sous tutelle,","on ne vous permet pas de choisir un 5e cours.").setVisible(true);
      return(false);
    }
    
    // The COM courses are treated as interchangeable; for departments other than 7884, 7684 and
    // 8184 an open alternate blocks the request.
    if( (courseCode.equalsIgnoreCase("COM110")||
         courseCode.equalsIgnoreCase("COM120")||
         courseCode.equalsIgnoreCase("COM115")||
         courseCode.equalsIgnoreCase("COM127"))) {
      if (!dossier.getDepartmentCode().equalsIgnoreCase("7884") && !dossier.getDepartmentCode().equalsIgnoreCase("7684")
          && !dossier.getDepartmentCode().equalsIgnoreCase("8184")) {
        String alternateCode;
        // The alternate depends on the session: up to 20232, COM110 maps to COM115 and any other
        // COM code maps to COM110; after that, departments 6720 and 7625 map to COM127, otherwise
        // COM120 maps to COM115 and the rest map to COM120. E.g. session 20241, department 7065,
        // request COM115 → alternate COM120.
        if (père.getSession().getNumber() <= 20232) {
          alternateCode = (courseCode.equalsIgnoreCase("COM110")) ? "COM115":"COM110";
        } else {
          alternateCode = (dossier.getDepartmentCode().equalsIgnoreCase("6720") ||
                           dossier.getDepartmentCode().equalsIgnoreCase("7625")) ? "COM127" : courseCode.equalsIgnoreCase("COM120") ? "COM115":"COM120";
        }
        if(dossier.hasOpenCourse(alternateCode)){
          new MessageEtendu(parent, courseCode, courseTitle, 
                            "Inscription interdite car le cours "+ alternateCode + 
                            " est déjà inscrit", "à votre dossier. Si vous désirez vraiment vous inscrire à",courseCode+", contactez l' agent/e aux affaires étudiantes de ", "votre département.","","").setVisible(true);
          return(false);
        }
      }
    }
    
    // TIN503/TIN504 rules for these ten programs: either course is refused if its partner or
    // TIN501/TIN502 is open; otherwise an advisory dialog about the health-technology mention is
    // shown and the chain continues.
    if ( dossier.getProgramCode() == 7883 || dossier.getProgramCode() == 7483 || dossier.getProgramCode() == 7694 
        || dossier.getProgramCode() == 8194 || dossier.getProgramCode()==7884 || dossier.getProgramCode()==7684 || dossier.getProgramCode()==8184 
        || dossier.getProgramCode()==7885 || dossier.getProgramCode()==7485 || dossier.getProgramCode()==8185) {
      if (courseCode.equalsIgnoreCase("TIN503")) {
        if (dossier.hasOpenCourse("TIN504") || dossier.hasOpenCourse("TIN501")||dossier.hasOpenCourse("TIN502")) {
          new MessageEtendu(parent, courseCode,courseTitle, 
                            "Inscription interdite car il ne vous est pas permis de prendre", 
                            "les deux cours TIN503 et TIN504.",
                            "Si un des cours TIN501 ou TIN502 a été suivi, vous ne pouvez ", 
                            "pas non plus vous inscrire à TIN503.", 
                            "","")
            .setVisible(true);
          return(false);
        } else {
          // Informational only: there is no return here, so TIN503 still goes on to the later
          // rules.
          new MessageEtendu(parent, courseCode, courseTitle, 
                            "Si vous souhaitez la mention de la concentration","'Technologie de la santé' sur votre diplôme, vous devez",
                            "suivre TIN504 de cette concentration et non TIN503.",
                            "","","")
            .setVisible(true);
        }
      }
      else if (courseCode.equalsIgnoreCase("TIN504")) {
        if (dossier.hasOpenCourse("TIN503") || dossier.hasOpenCourse("TIN501") || dossier.hasOpenCourse("TIN502")) {
          new MessageEtendu(parent, courseCode, courseTitle, 
                            "Inscription interdite car il ne vous est pas permis de prendre", 
                            "les deux cours TIN503 et TIN504. De même, si vous avez suivi ", 
                            "TIN501 ou TIN502, vous ne pouvez vous inscrire à TIN504.",
                            "Si vous tenez à vous inscrire à TIN504 afin d'avoir la mention de",
                            "la concentration \"Technologie de la santé\" sur votre diplôme,",
                            "vous devez vous adresser à votre département.").setVisible(true);
          return(false);
        } else {
          // Informational only, like the TIN503 notice; the chain continues after it is closed.
          new MessageEtendu(parent, courseCode, courseTitle, 
                            "Ce cours est obligatoire et réservé aux étudiants qui souhaitent",
                            "la mention de la concentration 'Technologie de la santé' sur", "leur diplôme.", "",
                            "Si vous choisissez TIN504, vous n'aurez pas à prendre TIN503","")
            .setVisible(true);
        }
      }
    }
    
    Formation item;
    // Nested braceless ifs: for these four departments a catalog course that is both isNotBasic
    // and isTypeTwo requires ELE400 or ELE263 to be open; a course missing from the catalog (null)
    // skips the rule.
    if (dossier.getDepartmentCode().equalsIgnoreCase("7883") || 
        dossier.getDepartmentCode().equalsIgnoreCase("7483") ||
        dossier.getDepartmentCode().equalsIgnoreCase("7694") ||
        dossier.getDepartmentCode().equalsIgnoreCase("8194"))
      if((item = appContext.getCourseCatalog().findCourse(courseCode)) != null)
        if(item.isNotBasic() && item.isTypeTwo())
          if( !dossier.hasOpenCourse("ELE400")&& !dossier.hasOpenCourse("ELE263")) {
            new MessageEtendu(parent, courseCode, courseTitle, 
                              "Afin de pouvoir vous inscrire à des cours de concentration ",
                              "optionnels de votre programme vous devez avoir réussi ou ",
                              "être inscrit en concomitance à ELE400 - Méthodologie de ",
                              "design en génie électrique.","","").setVisible(true);
            return(false);
          }
    
    // When the record lacks enough credits but has non-zero header credits, a new course beyond
    // five is refused only for delimiter 'C'; any other delimiter lets it pass this rule.
    if(!dossier.hasEnoughCredits() && dossier.getHeaderCredits() != 0) {
      if (CourseSelection.findCourseKey(courseCode) == -1 && dossier.getCourseCount() >= 5) {
        if (dossier.getDelimiter() == 'C'){
          new Message(parent, "Ajout de "+courseCode,"Vous pouvez vous inscrire à un maximum de cinq (5)","cours pour une même session en CTN.","Pour prendre un cours supplémentaire, vous devez obtenir","l'autorisation du Directeur de votre département.").setVisible(true);
          return(false);
        }
      }
    }
    // First-term branch (enough credits and zero header credits): for series six/seven or
    // print-code records, a repeat or a course found past index 1 in the profile refuses program
    // 6646 with the first-column instructions.
    if(dossier.hasEnoughCredits() && dossier.getHeaderCredits() == 0) {
      if( (dossier.isSeriesSixOrSeven() || dossier.isPrintCode()) && 
         (repeat || (dossier.findCourseIndex(courseCode, dossier.getProfile()) > 1))) {
        if (dossier.getProgramCode() == 6646) {
          new MessageEtendu(parent, courseCode, courseTitle, 
                            "À votre premier trimestre, vous devez effectuer", 
                            "votre choix parmi: ",
                            "- les cours de la première colonne", 
                            "- les cours hors-programme du bas de l'écran","",
                            "").setVisible(true);
          return(false);
        } 
        if( ((dossier.getProgramCode() != 7625) && (dossier.getProgramCode() != 6720)) && 
           !(((dossier.getProgramCode() == 7921) || (dossier.getProgramCode() == 7622)) && 
             ((dossier.getProfile().trim().equalsIgnoreCase("B")) || (dossier.getProfile().trim().equalsIgnoreCase("C")) || 
              ((dossier.getProfile().trim().equalsIgnoreCase("AU")) && appContext.isFrenchProofMissing(dossier.hasProfile()))) && 
             (courseCode.equalsIgnoreCase("CHM131")))) {
          if(!((dossier.getProfile().trim().equalsIgnoreCase("AU")) && !appContext.isFrenchProofMissing(dossier.hasProfile()) && 
               (courseCode.equalsIgnoreCase("COM110") || courseCode.equalsIgnoreCase("COM120")))) {
            if(!((dossier.getProgramCode() == 7884) || (dossier.getProgramCode() == 7684) || (dossier.getProgramCode() == 8184)) || !courseCode.equalsIgnoreCase("CHM131")) {
              if(!(((dossier.getProgramCode() == 7070) || (dossier.getProgramCode() == 7610)) && 
                   (courseCode.equalsIgnoreCase("COM110") || courseCode.equalsIgnoreCase("COM120")||courseCode.equalsIgnoreCase("COM115")))) {
                if(!(((dossier.getProgramCode() == 7883) || (dossier.getProgramCode() == 7483) || (dossier.getProgramCode() == 7694) || (dossier.getProgramCode() == 8194)) && 
                     dossier.getProfile().trim().equalsIgnoreCase("E") && courseCode.equalsIgnoreCase("INF147"))) {
                  if(!((dossier.getProfile().trim().equalsIgnoreCase("EI") || (dossier.getProfile().trim().equalsIgnoreCase("I"))) && (courseCode.equalsIgnoreCase("ELE216") || courseCode.equalsIgnoreCase("ELE116")))) {
                    if(!(((dossier.getProgramCode() == 7485) || (dossier.getProgramCode() == 7885) || (dossier.getProgramCode() == 8185)) && dossier.getProfile().trim().equalsIgnoreCase("E") && courseCode.equalsIgnoreCase("GPA210"))) {
                      if(!((dossier.getProfile().trim().equalsIgnoreCase("I") || dossier.getProfile().trim().equalsIgnoreCase("M") || 
                            dossier.getProfile().equalsIgnoreCase("P")) && courseCode.equalsIgnoreCase("GPA220"))) {
                        // Aucun de ces cas ne bloque l'inscription
                        switch(dossier.getProgramCode()) {
                          case 7070: 
                          case 7610: 
                            if (père.getSession().getNumber() > 20232) {
                            }
                            break;
                          case 7483: 
                          case 7883: 
                            if(!dossier.getProfile().trim().equalsIgnoreCase("E") && (dossier.getProfile().trim().equalsIgnoreCase("EI") || (dossier.getProfile().trim().equalsIgnoreCase("I")))) {
                            }
                            break;
                          case 7485: 
                          case 7885: 
                          case 8185: 
                            dossier.getProfile().trim().equalsIgnoreCase("E");
                            break;
                          case 7622: 
                          case 7921: 
                          case 8122: 
                            if(dossier.getProfile().trim().equalsIgnoreCase("AU") && !appContext.isFrenchProofMissing(dossier.hasProfile())
                               && (père.getSession().getNumber() <= 20232)) {
                            }
                            break;
                          default:
                            break;
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    } else if(CourseSelection.findCourseKey(courseCode) == -1 && dossier.countHighLevelCourses() >= 5) {
      // Reached whenever the first-term condition is false: with five high-level courses already
      // counted, only a course worth at least 3 credits counts as a sixth one.
      int c = CourseCatalog.getCredits(courseCode);
      if(c >= 3) {
        // Students are refused; when estÉtudiant is false the same case only shows a reminder and
        // the chain continues.
        if(estÉtudiant) {
          new Message(parent, "Ajout de "+courseCode,"Vous pouvez vous inscrire à un maximum de cinq (5)","cours pour une même session.","Pour prendre un sixième cours, vous devez obtenir","l'autorisation du Directeur de votre département.").setVisible(true);
          return(false);
        } else {
          new Message(parent, "Ajout de "+courseCode,"L'autorisation du Directeur du département est requise","pour l'inscription à plus de cinq cours.","Assurez-vous de posséder cette autorisation avant","de procéder à l'inscription de ce cours.").setVisible(true);
        }
      }
    }
    
    // Research-course credits are kept apart from course load: the requested course's credits are
    // added to the total, then moved to the optional side if it is a research course.
    int optionalCredits = dossier.countOptionalCredits();
    int totalCredits = dossier.sumRegisteredCredits() + CourseCatalog.getCredits(courseCode);
    // E.g. 6 registered credits with no optional credits plus a 3-credit research course: total 9
    // becomes 6 and optional becomes 3, so newCredits is 3 and no warning is shown.
    if (((DiagnosticForm)dossier).isResearchCourse(courseCode)) {
      totalCredits -= CourseCatalog.getCredits(courseCode);
      optionalCredits += CourseCatalog.getCredits(courseCode);
    }
    
    int newCredits = totalCredits-optionalCredits;
    // Full-time notice only, never a refusal: profile level above 1, a course not already
    // selected, and at least 9 credits; e.g. 9 registered plus 3 gives 12 and the message shows
    // "12 crédits de cours".
    if (dossier.getProfileLevel() > 1 && (CourseSelection.findCourseKey(courseCode) == -1 && newCredits >= 9)) {
      new MessageEtendu(parent, "Ajout de "+courseCode, "Information",
                        "Attention! Nous vous rappelons qu'une session qui comporte",
                        "une inscription à neuf crédits de cours représente une charge",
                        "de travail à temps complet.","",
                        "Cet ajout vous ferait "+newCredits+" crédits de cours"+
                        (optionalCredits > 0 ? (" en plus des "+optionalCredits+" crédits") : ".") 
                        ,(optionalCredits > 0 ? "en recherche." : "")
      ).setVisible(true);
    }
    // Commercial-code courses are refused while the French proof is missing, unless the catalog is
    // in restricted mode, in which case this whole rule is skipped.
    if(TrainService.isCommercialCode(courseCode)) {
      if(appContext.isFrenchProofMissing(dossier.hasProfile())) {
        if(!appContext.getCourseCatalog().isRestrictedMode()) {
          String intro = "Pour cette inscription, vous pouvez toutefois remplacer ";
          String hint = "";
          // The last two dialog lines suggest a program-specific substitute; programs not listed
          // clear both intro and hint so those lines appear blank.
          switch (dossier.getProgramCode()) {
            case 7921: 
            case 7622: 
            case 7625: 
            case 6720: 
            case 8122: 
            case 8123: 
              {
                if (père.getSession().getNumber() <= 20232) {
                  hint = "COM110 ou COM115 par CHM131.";
                } else {
                  hint = "COM120 ou COM115 par CHM131.";
                }
              }
              break;
              
            case 7065: 
            case 7084: 
            case 8101: 
            case 7365: 
            case 8165: 
              if (père.getSession().getNumber() <= 20232) {
                hint = "COM110 ou COM115 par ING150.";
              } else {
                hint = "COM110 ou COM115 par ING150.";
              }
              break;
              
            case 7883: 
            case 7483: 
              if (dossier.getProfile().trim().equalsIgnoreCase("E")) {
                if (père.getSession().getNumber() <= 20232) {
                  hint = "COM110 ou COM115 par INF147 ou INF145.";
                } else {
                  hint = "COM120 ou COM115 par INF147 ou INF145.";
                }
              }
              
              else if (dossier.getProfile().trim().equalsIgnoreCase("EI") || dossier.getProfile().trim().equalsIgnoreCase("I")) {
                if (père.getSession().getNumber() <= 20232) {
                  hint = "COM110 ou COM115 par ELE216 ou ELE116.";
                } else {
                  hint = "COM120 ou COM115 par ELE216 ou ELE116.";
                }
              }
              break;
            case 7694:
            case 8194:
              if (père.getSession().getNumber() <= 20232) {
                hint = "COM110 ou COM115 par INF147.";
              } else {
                hint = "COM120 ou COM115 par INF147.";
              }
              break;
            default:
              hint = "";
              intro = "";
              break;
          }
          
          new MessageEtendu(parent, courseCode, courseTitle, 
                            "Il ne vous est pas permis de vous inscrire à ce cours", "de communication pour le prochain trimestre. ",
                            "Il est IMPÉRATIF de régulariser votre situation au", "sujet de la maîtrise de la langue française.",
                            intro, hint)
            .setVisible(true);
          return(false);
        }
      }
    }
    // Advisory only: series six/seven records on track M are told MAT144 is optional, and the
    // chain continues.
    if(courseCode.equalsIgnoreCase("MAT144")) {
      if(dossier.isSeriesSixOrSeven()) {
        if(appContext.hasTrack("M")) {
          new MessageEtendu(parent, "MAT144", CourseCatalog.getTitleWithCredits("MAT144"), 
                            "Vous n'avez pas besoin de suivre ce cours", "dans votre programme.", "",
                            "Toutefois, vous pouvez le suivre", "comme cours hors programme.", "")
              .setVisible(true);
        }
      }
    }
    // MAT145 for series six/seven records, unless they are both BU and charged, needs track M or
    // any listed course allowed this session; anyMatch stops at the first allowed code.
    if(courseCode.equalsIgnoreCase("MAT145") && 
       dossier.isSeriesSixOrSeven() && !(dossier.isBU() && dossier.isCharged())) {
      final String[] courses = {"MAT030", "MAT040", "MAT114", "MAT114", "MAT144", "MAT145"};
      boolean hasMatch = Arrays.stream(courses).anyMatch(code -> dossier.hasCourseAllowed(code, père.getSession()));
      if(!hasMatch && !appContext.hasTrack("M")) {
        new MessageEtendu(parent, "MAT145", CourseCatalog.getTitleWithCredits("MAT145"),
                          "Suite au résultat au test diagnostique,", "vous devez suivre le cours d'appoint MAT144",
                          "avant de pouvoir vous inscrire à ce cours.","","","")
          .setVisible(true);
        return(false);
      }
    }
    // Advisory only, the PHY144 counterpart of the MAT144 notice, triggered by track S.
    if(courseCode.equalsIgnoreCase("PHY144")) {
      if(dossier.isSeriesSixOrSeven()) {
        if(appContext.hasTrack("S")) {
          new MessageEtendu(parent, "PHY144", CourseCatalog.getTitleWithCredits("PHY144"),
                            "Vous n'avez pas besoin de suivre ce cours", "dans votre programme.","",
                            "Toutefois, vous pouvez le suivre", "comme cours hors programme.","")
              .setVisible(true);
        }
      }
    }
    // For uncharged records, ING150, MEC111 and CTN248 need track S or one of the listed science
    // courses allowed this session.
    if ((courseCode.equalsIgnoreCase("ING150")
         ||(courseCode.equalsIgnoreCase("MEC111"))
         ||(courseCode.equalsIgnoreCase("CTN248"))
       ) && (!dossier.isCharged())){
      final String[] courses = {"CTN155", "CTN165", "CTN248", "ING120", 
        "ING125", "ING135", "ING150", "ING155", 
        "ING165", "MEC111", "PHY133", "PHY144"};
      boolean hasMatch = Arrays.stream(courses).anyMatch(code -> dossier.hasCourseAllowed(code, père.getSession()));
      if( (hasMatch==false) && (appContext.hasTrack("S")==false)) {
        // Diagnostic-program BU records without a match are refused at once; others fall to the
        // PHY144 test below.
        if(((DiagnosticForm)dossier).isDiagnosticProgram(dossier.getProgramCode()) && dossier.isBU() && appContext.hasTrack("S")==false) {
          new MessageEtendu(parent, "PHY144", CourseCatalog.getTitleWithCredits("PHY144"),
                            "Suite au résultat au test diagnostique,", "vous devez suivre le cours d'appoint MAT144",
                            "avant de pouvoir vous inscrire à ce cours.","","","")
            .setVisible(true);
          return(false);
        }
        else {
          if(( (appContext.hasTrack("S") == false) && 
              (dossier.hasCourseAllowed("PHY144", père.getSession())==false)) ) { 
            new MessageEtendu(parent, courseCode, CourseCatalog.getTitleWithCredits(courseCode),
                              "Suite au résultat au test diagnostique de sciences,", 
                              "vous devez suivre le cours d’appoint PHY144",
                              "avant de pouvoir vous inscrire à ce cours.","","","")
              .setVisible(true);
            return(false);
          }
        }
      }
      // MEC111 also needs track M or MAT144 allowed; this runs only when the science check above
      // did not refuse, even if a science course matched.
      if ( courseCode.equalsIgnoreCase("MEC111")){
        if (appContext.hasTrack("M")==false &&
            (dossier.hasCourseAllowed("MAT144", père.getSession())==false)    ) {
          new MessageEtendu(parent, courseCode, CourseCatalog.getTitleWithCredits(courseCode),
                            "Pour vous inscrire à MEC111,", "vous devez aussi avoir réussi le test diagnostique",
                            "de mathématiques ou le cours d'appoint MAT144.","",
                            "Vous ne pouvez vous inscrire à ce cours.", "").setVisible(true);
          return(false);
        }
      }
    }
    // Advisory only, the INF111 counterpart of the MAT144 and PHY144 notices, triggered by track
    // I.
    if(courseCode.equalsIgnoreCase("INF111")) {
      if(dossier.isSeriesSixOrSeven()) {
        if(appContext.hasTrack("I")) {
          new MessageEtendu(parent, "INF111", CourseCatalog.getTitleWithCredits("INF111"),
                            "Vous n'avez pas besoin de suivre ce cours", "dans votre programme.","",
                            "Toutefois, vous pouvez le suivre", "comme cours hors programme.","")
              .setVisible(true);
        }
      }
    }
    if ((courseCode.equalsIgnoreCase("GTI100")||(courseCode.equalsIgnoreCase("LOG100")))) {
      // This list is compared with getProgram(), not getProgramCode(); the lambda returns true on
      // the first equal id.
      int departmentProgramCodes[] = {7070, 7065, 7610, 7365, 7086, 7084, 8165, 8101, 8110, 8102};
      boolean progMatch =Arrays.stream(departmentProgramCodes)
                                           .anyMatch(id -> { if (id == dossier.getProgram()) return true; else return false;});
      if ((dossier.isSeriesSixOrSeven()) &&
          (!dossier.isCharged()) && 
          (progMatch)) {
        if ((appContext.hasTrack("I"))==false && (dossier.hasCourseAllowed("INF111", père.getSession())==false)) { 
          new MessageEtendu(parent, courseCode, CourseCatalog.getTitleWithCredits(courseCode),
                            "Suite au résultat au test diagnostique,", "vous devez suivre le cours d’appoint INF111",
                            "avant de pouvoir vous inscrire à ce cours.","","","")
            .setVisible(true);
          return(false);
        }
      }
    }


    // Informational only for programs 4040, 4066 and 776 when verifierDelaiAnnulation() holds; the
    // chain continues.
    if(courseCode.equalsIgnoreCase("GCI102") && verifierDelaiAnnulation() && ((dossier.getProgramCode() == 4040) || (dossier.getProgramCode() == 4066) || (dossier.getProgramCode()==776))) {
      new MessageCours(parent, courseCode, courseTitle, "Vous avez réussi le test diagnostique en construction.", "Vous n'avez pas à vous inscrire à ce cours.").setVisible(true);
    }
    // Informational notice for PRE010 or PRE011 with the course page address; it never refuses.
    if(courseCode.equalsIgnoreCase("PRE010") || courseCode.equalsIgnoreCase("PRE011")) {
      new MessageEtendu(parent, courseCode, courseTitle, "Attention! Important!",
                        "Le cours PRE011 est composé du volet stages -", "développement professionnel (volet en ligne) ",
                        "et du volet santé-sécurité (volet en classe).",
                        "Veuillez lire attentivement les informations à la page suivante:",
                        "https://www.university.example/etudes/cours/PRE011").setVisible(true);
    }
    // GTI785 needs a credit threshold for these five departments: 90 when isBeforeCutoff2() holds,
    // else 84. E.g. 80 counted plus 6 header credits gives 86, which passes at 84 but is refused
    // at 90.
    if((courseCode.equalsIgnoreCase("GTI785")) && 
       ((dossier.getDepartmentCode().equalsIgnoreCase("7065") || dossier.getDepartmentCode().equalsIgnoreCase("7365") || dossier.getDepartmentCode().equalsIgnoreCase("8165")) || (dossier.getDepartmentCode().equalsIgnoreCase("7610") || dossier.getDepartmentCode().equalsIgnoreCase("7070")))) {
      final int requiredCredits = (dossier.isBeforeCutoff2() ? 90 : 84);
      if(dossier.countCredits(false) + dossier.getHeaderCredits() < requiredCredits) {
        new MessageCours(parent, courseCode, courseTitle, "Vous devez avoir cumulé "+requiredCredits+" crédits pour pouvoir","vous inscrire à ce cours.").setVisible(true);
        return(false);
      }
    }
    
    // In LOG or GTI programs, five ELE/GPA courses are refused for students; with estÉtudiant
    // false, only GPA659 and ELE747 show a warning and the chain continues, and the other three
    // pass silently.
    if ((((DiagnosticForm)dossier).isLogProgram(dossier.getProgramCode()) || (((DiagnosticForm)dossier).isGtiProgram(dossier.getProgramCode())))) {
      if (estÉtudiant && (courseCode.equalsIgnoreCase("ELE747") || courseCode.equalsIgnoreCase("ELE543")
                          || courseCode.equalsIgnoreCase("ELE641") || courseCode.equalsIgnoreCase("ELE674")
                          || courseCode.equalsIgnoreCase("GPA659"))) {
        new MessageEtendu(parent, courseCode, courseTitle, "Inscription interdite.",
                          "L'autorisation du Directeur du département de LOG ET GTI", 
                          "est requise pour l'inscription à "+courseCode+". ","",
                          "Entrez en contact avec l'Agente de gestion des études", 
                          "de ce département pour vous inscrire à ce cours.")
          .setVisible(true);
        return(false);
      }
      
      if (!estÉtudiant && (courseCode.equalsIgnoreCase("GPA659") 
                           || courseCode.equalsIgnoreCase("ELE747"))) {
        
        new MessageEtendu(parent, courseCode, courseTitle, "Attention, Les étudiants en LOG ET GTI","ne peuvent s'inscrire à GPA659 ni à ELE747.",
                          "Ils doivent auparavant demander l'approbation du directeur ","du département concerné (ELE ou GPA).",
                          "","En tant qu' agent/e vous avez ce droit."
                          ).setVisible(true);
      }
    }
    // Pour ces départements, une inscription en période permise ou de modification passe par la vérification du tandem
    if((dossier.getDepartmentCode().equalsIgnoreCase("7884") || dossier.getDepartmentCode().equalsIgnoreCase("7684")
        || dossier.getDepartmentCode().equalsIgnoreCase("8184")
        || (dossier.hasProfile() && (dossier.getSequence() == 7884 || dossier.getSequence() == 7684 || dossier.getSequence() == 8184)))
       && ((inscriptionPermise) || (periodeModif) || (extensionModif))) {
      // Only the tandem check's false result stops here; true lets the chain continue.
      if (!verifierTandemCom(courseCode, courseTitle)) {
        return(false);
      }
    }
    if (dossier.getDepartmentCode().equalsIgnoreCase("7694")) {
      // Called for department 7694 without looking at any result, so it cannot end this method's
      // chain.
      verifierCoursCom400(courseCode, courseTitle);
    }
    
    String counterpart;
    // An empty counterpart means the course has no pair; a non-empty one that is already allowed
    // this session blocks the request.
    if ((counterpart = PairTable.findCounterpart(courseCode)).length() > 0) {
      if (dossier.hasCourseAllowed(counterpart, père.getSession())) {
        new MessageCours(parent, courseCode, courseTitle, 
                         "Inscription interdite à ce cours puisque vous avez déjà", "suivi le cours " + counterpart + ".").setVisible(true);
        return(false);
      }
    }
    // After session number 20141, CTN794 needs one of three proofs, tried in order until success:
    // PCC317, then the ECHAN record, then canEnrollAlt("STA321", true).
    if ( père.getSession().getNumber() > 20141)  {

      if (courseCode.equalsIgnoreCase("CTN794")) {

        TrainService pcc317 = dossier.getCourseRecord("PCC317");
      
        boolean success = false;
        if (pcc317 != null) {
          // A record qualifies if isCorridor, or if isInterRegional with a time value strictly
          // before the current session; e.g. time 20141 in session 20151 qualifies, while an equal
          // value does not.
          if (pcc317.isCorridor() || (pcc317.isInterRegional() &&
                                      (pcc317.getTime().getValue() < 
                                       père.getSession().getNumber()))) {
            success = true;
          }
        }

        // ECHAN is fetched with findCourseRecord, a different lookup from the getCourseRecord used
        // for PCC317, and is consulted only if PCC317 failed.
        TrainService echanCr = dossier.findCourseRecord("ECHAN");

        if (success == false)
          if (echanCr != null ) { 
            if (echanCr.isCorridor() || (echanCr.isInterRegional() && 
                                         (echanCr.getTime().getValue() <
                                          père.getSession().getNumber()))) {
              success = true;
            }
          }

        if (success == false) {
          if (dossier.canEnrollAlt("STA321", true))
            success = true;
        }
        
        
        if (success == false) {
          new MessageEtendu(parent, courseCode, courseTitle, 
                            "Pour pouvoir vous inscrire à ce cours vous devez avoir",
                            "effectué un stage à l'international ou avoir été inscrit à ",
                            "un programme de mobilité dans le cadre du baccalauréat ",
                            "en génie de la construction.",
                            "Veuillez contacter l'Agente de gestion des études de votre",
                            "département pour plus d'information."
                           ).setVisible(true);
          return(false);
        }
      }
    }
    // ENT201 for series six/seven records or department "0627" needs GIA400 or GIA410 allowed, or
    // the GIA400 special code.
    if ((dossier.isSeriesSixOrSeven() || dossier.getDepartmentCode().equalsIgnoreCase("0627")) 
        && courseCode.equalsIgnoreCase("ENT201") 
        && !dossier.hasCourseAllowed("GIA410", père.getSession()) 
        && !dossier.hasCourseAllowed("GIA400", père.getSession()) 
        && !dossier.hasSpecialCode("GIA400")) {
      new MessageCours(parent, courseCode, courseTitle, "Inscription interdite à ce cours puisque vous n'avez pas","fait les cours GIA400 ou GIA410").setVisible(true);
      return(false);
    }
    // CTN prerequisite chain for departments 7921, 7622 and 8122: MAT145 before CTN336, and CTN336
    // before CTN426/CTN446.
    if((dossier.getDepartmentCode().equalsIgnoreCase("7921")) ||
       (dossier.getDepartmentCode().equalsIgnoreCase("7622") ||
        (dossier.getDepartmentCode().equalsIgnoreCase("8122")))) {
      if(courseCode.equalsIgnoreCase("CTN336")) {
        if (!dossier.hasCourseAllowed("MAT145", père.getSession())) {
          new MessageCours(parent, courseCode, courseTitle, 
                           "Vous devez avoir réussi le préalable de ce cours, soit: MAT145","").setVisible(true);
          return(false);
        }
      }
      if(courseCode.equalsIgnoreCase("CTN426") || courseCode.equalsIgnoreCase("CTN446")) {
        if (!dossier.hasCourseAllowed("CTN336", père.getSession())) {
          new MessageCours(parent, courseCode, courseTitle, 
                           "Vous devez avoir réussi le préalable de ce cours, soit:","CTN336").setVisible(true);
          return(false);
        }
      }
      // Here the test is reversed: CTN609 is refused when CTN600 is already allowed.
      if(courseCode.equalsIgnoreCase("CTN609")) {
        if (dossier.hasCourseAllowed("CTN600", père.getSession())) {
          new MessageCours(parent, courseCode, courseTitle, 
                           "Vous n'avez pas à faire CTN609 puisque vous avez réussi","CTN600.").setVisible(true);
          return(false);
        }
      }
      if(courseCode.equalsIgnoreCase("CTN731") || courseCode.equalsIgnoreCase("CTN732") || courseCode.equalsIgnoreCase("CTN735")) {
        // Either CTN326 or CTN603 satisfies the rule, though the dialog names only CTN603.
        if (!dossier.hasCourseAllowed("CTN326", père.getSession()) && !dossier.hasCourseAllowed("CTN603", père.getSession())) {
          new MessageCours(parent, courseCode, courseTitle, 
                           "Vous devez avoir réussi le préalable de ce cours, soit:","CTN603").setVisible(true);
          return(false);
        }
      }
    }
    if((dossier.getDepartmentCode().equalsIgnoreCase("7921")) || (dossier.getDepartmentCode().equalsIgnoreCase("7622")) || (dossier.getDepartmentCode().equalsIgnoreCase("7625")) || (dossier.getDepartmentCode().equalsIgnoreCase("6720")) || (dossier.getDepartmentCode().equalsIgnoreCase("8122")) || (dossier.getDepartmentCode().equalsIgnoreCase("8123"))) {
      // CTN647 is refused once CTN773 is allowed; CTN771 needs CTN504.
      if(courseCode.equalsIgnoreCase("CTN647")) {
        if (dossier.hasCourseAllowed("CTN773", père.getSession())) {
          new MessageCours(parent, courseCode, courseTitle, 
                           "Vous n'avez pas à faire CTN647 puisque CTN773 est","en cours ou réussi.").setVisible(true);
          return(false);
        }
      }
      if(courseCode.equalsIgnoreCase("CTN771")) {
        if (!dossier.hasCourseAllowed("CTN504", père.getSession())) {
          new MessageCours(parent, courseCode, courseTitle, 
                           "Vous devez avoir réussi le préalable de ce cours, soit: CTN504","").setVisible(true);
          return(false);
        }
      }
    }
    if(((dossier.getDepartmentCode().equalsIgnoreCase("7065")) ||
        (dossier.getDepartmentCode().equalsIgnoreCase("7365")) ||
        (dossier.getDepartmentCode().equalsIgnoreCase("8165")))) {
      // GTI510 is refused once LOG515 is allowed, in departments 7065, 7365 and 8165.
      if(courseCode.equalsIgnoreCase("GTI510")) {
        if (dossier.hasCourseAllowed("LOG515", père.getSession())) {
          new MessageCours(parent, courseCode, courseTitle, 
                           "Vous n'avez pas à faire GTI510 puisque LOG515 est","en cours ou réussi.").setVisible(true);
          return(false);
        }
      }
    }
    
    // The general prerequisite check runs for LOG, GTI and their related programs; its false
    // result stops the chain.
    if((((DiagnosticForm)dossier).isLogProgram(dossier.getProgramCode())) || ((DiagnosticForm)dossier).isGtiProgram(dossier.getProgramCode()) || ((DiagnosticForm)dossier).isLogRelatedProgram(dossier.getProgramCode()) || ((DiagnosticForm)dossier).isGtiRelatedProgram(dossier.getProgramCode())) {
      if (!verifierPrealables(courseCode, courseTitle))
        return(false);
    }
    if(((dossier.getDepartmentCode().equalsIgnoreCase("7070")) ||
        (dossier.getDepartmentCode().equalsIgnoreCase("7610")) ||
        (dossier.getDepartmentCode().equalsIgnoreCase("8110")))) {
      if(courseCode.equalsIgnoreCase("GTI611") ||
         courseCode.equalsIgnoreCase("GTI619")) {
        // GTI611/GTI619 need LOG121 in departments 7070, 7610 and 8110.
        if (!dossier.hasCourseAllowed("LOG121", père.getSession())) {
          new MessageCours(parent, courseCode, courseTitle, 
                           "Vous devez avoir réussi le préalable de ce cours, soit: LOG121","").setVisible(true);
          return(false);
        }
      }
    }
    
    if (((dossier.getDepartmentCode().equalsIgnoreCase("7694")||
          (dossier.getDepartmentCode().equalsIgnoreCase("8194")))) && courseCode.equalsIgnoreCase("ELE653")){
      // ELE653 needs both ELE105 and ELE312; missing either one refuses it.
      if (dossier.hasCourseAllowed("ELE105", père.getSession()) ==false ||
          dossier.hasCourseAllowed("ELE312", père.getSession()) == false) {
        new MessageCours(parent, courseCode, courseTitle, "Vous devez avoir réussi le(s) préalable(s) de ce cours, soit:",
                         "ELE105, ELE312").setVisible(true);
        return(false);
      }
    }
    
    if((dossier.getDepartmentCode().equalsIgnoreCase("7095")) ||
       (dossier.getDepartmentCode().equalsIgnoreCase("7495")) || 
       (dossier.getDepartmentCode().equalsIgnoreCase("8195"))) {          
      // GOL rules for departments 7095, 7495 and 8195: GOL726 needs GSY400.
      if (courseCode.equalsIgnoreCase("GOL726")) {
        if (!dossier.hasCourseAllowed("GSY400", père.getSession())) {
          new MessageCours(parent, courseCode, courseTitle, 
                           "Vous devez avoir réussi le préalable de ce cours, soit:","GSY400").setVisible(true);
          return(false);
        }
      }
      
      if (courseCode.equalsIgnoreCase("GOL720")) {
        // GOL720 by profile: non-P in 7495 needs GOL102; non-P elsewhere needs GOL102 or GOL401; P
        // in 7495 is not checked; P elsewhere needs GOL401.
        if (!dossier.getProfile().equalsIgnoreCase("P")) {
          if (dossier.getDepartmentCode().equalsIgnoreCase("7495")) {
            if (!dossier.hasCourseAllowed("GOL102", père.getSession())) {
              new MessageCours(parent, courseCode, courseTitle, 
                               "Vous devez avoir réussi le préalable de ce cours, soit:","GOL102").setVisible(true);
              return(false);
            }
          } else if (!dossier.hasCourseAllowed("GOL102", père.getSession()) && !dossier.hasCourseAllowed("GOL401", père.getSession())) {
            new MessageCours(parent, courseCode, courseTitle, 
                             "Vous devez avoir réussi le préalable de ce cours, soit:","GOL102 ou GOL401").setVisible(true);
            return(false);
          }
        } else {  // Profil P
          if (!dossier.getDepartmentCode().equalsIgnoreCase("7495") && !dossier.hasCourseAllowed("GOL401", père.getSession())) {
            new MessageCours(parent, courseCode, courseTitle, 
                             "Vous devez avoir réussi le préalable de ce cours, soit:","GOL401").setVisible(true);
            return(false);
          }
        }
      }
      if (courseCode.equalsIgnoreCase("GOL504")) {
        // GOL504 accepts GOL102 or GOL401 for non-P profiles, but only GOL401 for profile P.
        if (!dossier.getProfile().equalsIgnoreCase("P")) {
          if (!dossier.hasCourseAllowed("GOL102", père.getSession()) && !dossier.hasCourseAllowed("GOL401", père.getSession())) {
            new MessageCours(parent, courseCode, courseTitle, 
                             "Vous devez avoir réussi le préalable de ce cours, soit:","GOL102 ou GOL401").setVisible(true);
            return(false);
          }
        } else {
          if (!dossier.hasCourseAllowed("GOL401", père.getSession())) {
            new MessageCours(parent, courseCode, courseTitle, 
                             "Vous devez avoir réussi le préalable de ce cours, soit:","GOL401").setVisible(true);
            return(false);
          }
        }
      }
      
      // GOL711 needs GOL111 except in department 7495 or for profile AD.
      if (!dossier.getDepartmentCode().equalsIgnoreCase("7495") && !dossier.getProfile().equalsIgnoreCase("AD")) {
        if (courseCode.equalsIgnoreCase("GOL711")) { 
          if (!dossier.hasCourseAllowed("GOL111", père.getSession())) {
            new MessageCours(parent, courseCode, courseTitle, 
                             "Vous devez avoir réussi le préalable de ce cours, soit:","GOL111").setVisible(true);
            return(false);
          }
        }
      }
    }
    
    // A course not flagged as a second course is refused when verifierConflits gives false, with
    // the message about a second complementary course.
    if (!dossier.isSecondCourse(courseCode) && !verifierConflits(courseCode)) {
      new MessageEtendu(parent, courseCode, courseTitle, "",
                        "Vous vous apprêtez à vous inscrire à un second cours",
                        "complémentaire alors que votre cheminement universitaire",
                        "ne vous demande de n'en réussir qu'un seul.","","")
        .setVisible(true);
      return(false);
    }
    if (repeat && dossier.isSecondCourse(courseCode) && !verifierConflits(courseCode)) {
      // && binds tighter than ||, so this reads (not 7625 and not 6720) or CTN783 not selected;
      // the refusal is skipped only for programs 7625/6720 that already have CTN783 in the
      // selection.
      if (dossier.getProgramCode() != 7625 && dossier.getProgramCode() != 6720 || (CourseSelection.findCourseKey("CTN783") == -1)) {
        new MessageEtendu(parent, courseCode, courseTitle, "",
                          "Vous vous apprêtez à vous inscrire à un second cours de",
                          "spécialisation dans le bloc conception alors que",
                          "votre cheminement universitaire ne vous demande",
                          "de n’en réussir qu’un seul.","")
          .setVisible(true);
        return(false);
      }
    }
    
    if (courseCode.equalsIgnoreCase("QUA202")) {
      // QUA202 needs 12 total credits in departments 4329 and 4412; e.g. 9 credits refuses it.
      if (((dossier.getDepartmentCode().equalsIgnoreCase("4329")) || (dossier.getDepartmentCode().equalsIgnoreCase("4412"))) && (dossier.getTotalCredits() < 12)) {
        new MessageCours(parent, courseCode, courseTitle, 
                         "Inscription interdite à ce cours puisque vous n'avez pas","encore cumulé 12 crédits dans votre programme.").setVisible(true);
        return(false);
      }
    }
    if (courseCode.equalsIgnoreCase("PEP110")) {
      // For records whose start value is below 20182, having TIN501 or TIN502 makes PEP110
      // unnecessary, so it is refused.
      if ((dossier.getStartDate().getValue() < 20182) && (dossier.hasPrerequisite("TIN501")||dossier.hasPrerequisite("TIN502"))) {
        new MessageCours(parent, courseCode, courseTitle, "Vous avez réussi le cours TIN501 ou le cours TIN502.","Vous n'avez pas à vous inscrire à ce cours.").setVisible(true);
        return(false);
      }
    }
    int tc = dossier.getTotalCredits();
    if (courseCode.equalsIgnoreCase("LRC105")) {
      // LRC105 needs at least 70 total credits; 69 refuses it.
      if(tc < 70) {
        new MessageCours(parent, courseCode, courseTitle, "Vous devez avoir cumulé un minimum de 70 crédits","dans votre programme pour vous inscrire à LRC105.").setVisible(true);
        return(false);
      }
    }
    
    if (courseCode.equalsIgnoreCase("MTI811"))
    {
      // Either GTI540 or MTI810 allowed this session makes MTI811 refused.
      boolean a540 = dossier.hasCourseAllowed("GTI540", père.getSession());
      boolean aMTI810 = dossier.hasCourseAllowed("MTI810", père.getSession());                    
      if ((a540 || aMTI810) && courseCode.equalsIgnoreCase("MTI811")) {
        new MessageCours(parent, courseCode, courseTitle, "Vous ne pouvez pas vous inscrire à ce cours, car ", "vous avez suivi les cours GTI540 ou MTI810.").setVisible(true);
        return(false);
      }
    }
    
    if (dossier.getDepartmentCode().equalsIgnoreCase("3209") || dossier.getDepartmentCode().equalsIgnoreCase("3234")
        || dossier.getDepartmentCode().equalsIgnoreCase("1566")
        || dossier.getDepartmentCode().equalsIgnoreCase("3034")
        || dossier.getDepartmentCode().equalsIgnoreCase("303490")) {
      // In these departments at most two first-cycle courses are allowed per selection.
      if (isFirstCycleCourse(courseCode)) {
        // Le cours demandé compte déjà pour un
        int found = 1;
        // found starts at 1 for the requested course and adds one per registered first-cycle
        // course; e.g. one registered gives 2 and passes, two give 3 and refuse.
        for(int i = 0 ; i < dossier.getCourseCount(); ++i) {
          String cc = ((TrainService)dossier.getRegisteredCourses().elementAt(i)).getCodeLabel();
          if(isFirstCycleCourse(cc))
            ++found;
        }
        if(found > 2) {
          new MessageEtendu(parent, courseCode, courseTitle, "",
                            "Vous ne pouvez pas vous inscrire à ce cours car",
                            "vous dépasserez:", "le nombre de cours permit du 1er cycle (2)", "","")
            .setVisible(true);
          return(false);
        }
      }
    } 
    // Reached only after every rule has passed; informational dialogs shown along the way do not
    // change this result.
    return(true); 
  }
}
