/*
 * Keeps a static table of schedule entries, filled by load from text lines, and answers queries
 * over it by course code, session and group id. chooseLocation lets the user pick where a course
 * group is taken through a dialog and maps the chosen display name back to a location code.
 * reportDistanceCourses sends changed or new course priorities through Authenticator and journals
 * each success. load must run before the queries, since each of them scans only what the last load
 * stored.
 */
package pelsato;

import java.awt.Cursor;
import java.awt.TextField;
import java.util.Vector;

public final class CourseRegistry
{ 
    /**
     * Shared ScheduleEntry2 table; every method reads it and load replaces its contents.
     */
    private static Vector entries;
    
    static {
        entries = new Vector();
    }
    
    /**
     * Clears the table first, so entries from an earlier load do not survive, then parses each
     * line with the given separator and returns the number of lines. A line that throws while
     * being parsed ends the loop, leaving only the lines before it.
     */
    public static int load(Vector locations, String separator)
    {
        entries.clear();
        if (locations.size() < 0)
            return(-1);
        for(int i = 0; i < locations.size(); i++)
        {
            ScheduleEntry2 entry = new ScheduleEntry2((String)locations.elementAt(i), separator);
            entries.addElement(entry);
        }
        
        return(locations.size());
    }

    /**
     * Returns the location code of the chosen place, or 0 when no entry matches the course or the
     * chosen name matches none.
     */
    public static int chooseLocation(FrameDossier dossierFrame, TrainService course, int distance)
    {
       int location = 0;
       Vector courseLocations = new Vector();
       for(int i = 0; i < entries.size(); i++)
       {
          ScheduleEntry2 e = (ScheduleEntry2)entries.elementAt(i);
          if (e.getCourseCode().equalsIgnoreCase(course.getCode()) &&
            e.getSession().equalsIgnoreCase(course.getGroupLabel()))
             courseLocations.addElement(e);
          // The first time one matching entry has been collected, a main-campus entry with
          // location code 0 is put at the front of the list, except for group "65". The list then
          // holds two items, so this runs once per call. The added entry exists only in the dialog
          // list, not in entries.
          if ((courseLocations.size() == 1) && (!course.getGroupLabel().equalsIgnoreCase("65")))
             courseLocations.add(0, new ScheduleEntry2(e.getId(), e.getCourseCode(),
                 e.getSession(), "Campus principal (Montréal)", "ÉTS",
                 "1100, rue Notre-Dame Ouest Montréal H3C 1K3", 0, e.getGroupId(), distance));
       }
       if (courseLocations.size() > 0)
       {
          TrainService course2 = course;
          Vector courseLocations2 = courseLocations;
          
          Cursor cr = Theme.cursorHand;
          FrameDossier dr = dossierFrame;
          dr.setCursor(cr);
          TextField selection = new TextField();
          DialogLieuxCours dialog;

          // The dialog gets the candidate list and the text field. The field's text after
          // setVisible returns is taken as the chosen display name, and an empty text matches no
          // entry.
          dialog = new DialogLieuxCours(dr, courseLocations2, selection);
          dialog.setVisible(true);
          String placeName = selection.getText().length() > 0 ? selection.getText() : "";
          cr = Theme.cursorDefault;
          dr.setCursor(cr);
          dialog.dispose();
          
          TrainService course3 = course2;
          String placeName2 = placeName;
          // Group "65" ignores the choice and returns the first entry with the course code and
          // session; other groups also need the display name to match. Choosing the main-campus
          // item finds no entry, so the method falls through to 0, the same code that item
          // carries.
          for(int i = 0; i < entries.size(); i++)
          {
             ScheduleEntry2 e = (ScheduleEntry2)entries.elementAt(i);
             if (course3.getGroupLabel().equalsIgnoreCase("65"))
             {
                if (e.getCourseCode().equalsIgnoreCase(course3.getCode()) &&
                    e.getSession().equalsIgnoreCase(course3.getGroupLabel()))
                   return(e.getLocationCode());
             }
             else if (e.getDisplayName().equalsIgnoreCase(placeName2) &&
                    e.getCourseCode().equalsIgnoreCase(course3.getCode()) &&
                    e.getSession().equalsIgnoreCase(course3.getGroupLabel()))
                return(e.getLocationCode());
          }
       }
       return(location);
    }

    /**
     * Example: entries for one course with sessions "01", "01", "02" and group ids 5, 5, 7 give
     * "01, 02".
     */
    public static String getPlaceNames(String courseCode)
    {
       String places = "";
       int groupId = 0;
       for(int i = 0; i < entries.size(); i++)
       {
          ScheduleEntry2 e = (ScheduleEntry2)entries.elementAt(i);
          // An entry is kept only if its group id differs from the previous one added, so
          // duplicates are skipped only when adjacent. Since groupId starts at 0, an entry with
          // group id 0 is skipped unless another group came before it.
          if (e.getCourseCode().equalsIgnoreCase(courseCode) &&
            (e.getGroupId() != groupId))
          {
             places = places+e.getSession()+", ";
             groupId = e.getGroupId();
          }
       }
       // Drops the trailing separator left after the last session.
       if (places.endsWith(", "))
          places = places.substring(0, places.length() - 2);
       return(places);
    }

    public static boolean hasGroup(int idGroupe)
    {
        boolean found = false;
        
        for(int i = 0; i < entries.size(); i++)
        {
           ScheduleEntry2 e = (ScheduleEntry2)entries.elementAt(i);
           if (e.getGroupId() == idGroupe) {
              found = true;
              break;
           }
        }
        return(found);
    }

    /**
     * Code 0 is the main campus, answered as "ETS" without a lookup; otherwise this returns the
     * place of the first entry with that code, or an empty string.
     */
    private static String getPlaceName(int locationCode)
    {
        if (locationCode == 0)
            return("ETS");
        for(int i = 0; i < entries.size(); i++)
        {
           ScheduleEntry2 e = (ScheduleEntry2)entries.elementAt(i);
           if (e.getLocationCode() == locationCode)
               return(e.getPlace());
        }
        return("");
    }

   /**
    * For each current course found in entries, registers its priority as the distance index when
    * the course is absent from originalCourses or its priority changed. A journal entry follows each
    * success. Returns the last registration result, or 0 if none ran.
    */
   public static int reportDistanceCourses(Cheminement cohorte,
     RegistrationPeriod clRef, String internalStudentId, Vector currentCourses, Vector originalCourses)
   {
      // The registration call gets the normalized id, while the journal entries parse the raw
      // internalStudentId as an integer, so it has to be numeric for the journal step.
      String normalizedId = Authenticator.normalizeId(internalStudentId);
      int spotResult = 0;
      for(int i = 0; i < currentCourses.size(); i++)
      {
         boolean distance = false;
         TrainService course;
         TrainService ci = course = (TrainService)currentCourses.elementAt(i);
         boolean courseExists = false;
         // Courses with no schedule entry for their code and group label are skipped entirely.
         for (int j = 0; j < entries.size(); j++)
         {
            ScheduleEntry2 e = (ScheduleEntry2)entries.elementAt(j);
            if (e.getCourseCode().equalsIgnoreCase(ci.getCode()) &&
              e.getSession().equalsIgnoreCase(ci.getGroupLabel()))
            {
              courseExists = true;
              break;
            }
         }

         if (courseExists) 
         {
             // Finding the course in originalCourses with the same priority sets distance and
             // sends nothing; a different priority sends the new value and stops the search.
             for(int k = 0; k < originalCourses.size(); k++)
             {
                TrainService courseRecord = (TrainService)originalCourses.elementAt(k);
                if (course.getCode().equalsIgnoreCase(courseRecord.getCode()) &&
                        course.getGroupLabel().equalsIgnoreCase(courseRecord.getGroupLabel()))
                {
                   distance = true;
                   if (course.getPriority() != courseRecord.getPriority())
                   {
                      spotResult = Authenticator.registerDistance(DossierService.getConnexion(), normalizedId,
                                           Integer.toString(clRef.getSelectedSession().getValue()),
                                           course.getCode(), course.getGroupLabel(),
                                           course.getPriority());
                      // A negative result means the registration failed and no journal entry is
                      // written; spotResult still keeps it as the value to return.
                      if (spotResult >= 0)
                      {
                          // The priority is used as a location code here, so priority 0 is logged
                          // as "(ETS)".
                          String newValue = getPlaceName(course.getPriority());
                          cohorte.recordJournal(new LogEntry(Integer.parseInt(internalStudentId),
                                                               clRef, -1,
                                                               course.getCode()+"-"+course.getGroupLabel()
                                                                  +" : Indice du cours à distance = "
                                                                  +Integer.toString(course.getPriority())
                                                                  +" ("+newValue+")"));
                      }
                      break;
                   }
                }
             }
             // A course not present in originalCourses is always sent, whatever its priority.
             if (!distance)
             {
                spotResult = Authenticator.registerDistance(DossierService.getConnexion(), normalizedId,
                                        Integer.toString(clRef.getSelectedSession().getValue()),
                                        course.getCode(), course.getGroupLabel(),
                                        course.getPriority());
                if (spotResult >= 0)
                {
                    String newValue = getPlaceName(course.getPriority());
                    cohorte.recordJournal(new LogEntry(Integer.parseInt(internalStudentId),
                                        clRef, -1,
                                        course.getCode()+"-"+course.getGroupLabel()+" : Indice du cours à Distance ="
                                         +Integer.toString(course.getPriority())+" ("+newValue+")"));
                }
             }
         }
      }
      return(spotResult);
   }

}
