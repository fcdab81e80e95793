/*
 * Holds the 21 contact and file fields shared by a loaded file record, along with the resolved
 * citizenship value, a service Semester and a display flag. An empty vector switches to
 * simulation, filling the fields with placeholders and taking the file name as currentFile.
 * Otherwise, element 0 becomes currentFile and elements 1 to 21 are trimmed into the fields.
 * currentFile is static, so every instance and Cheminement's simulation code read the value set by
 * the most recent constructor call. The getters return fields by position, and setVersion rewrites
 * field 20, which isCohorte2 reads.
 */
package pelsato;

import java.util.Vector;

class RecordBase {
    private String[] fields = null;
    private String city = "";
    private Semester serviceDay = null;
    private String displayFlag = "N";
    /**
     * Overwritten by each constructor call. getCodeCohorte returns it, and
     * Cheminement.chargerProgrammes derives its simulated record from it.
     */
    protected static String currentFile = "";
    public boolean simulation = false;

    /**
     * A non-empty vector must hold at least 22 elements, and each element is trimmed, so a null
     * element throws.
     */
    RecordBase(Vector vector, String fileName) {
        int idx;
        String path;
        this.fields = new String[21];
        if (vector.size() == 0) {
            this.simulation = true;
            RecordBase.currentFile = fileName;
            // The text before the first dot names the simulated file. For example, "7625,ABCD.txt"
            // gives "SIMULATION POUR 7625,ABCD"; a name without a dot gives an empty suffix.
            if ((idx = fileName.indexOf(".")) != -1) {
                path = RecordBase.currentFile.substring(0, idx);
            } else {
                path = "";
            }

            this.fields[0] = "SIMULATION POUR " + path;
            this.fields[1] = "";
            this.fields[2] = "123, rue Exemple";
            this.fields[3] = "Ville Exemple";
            this.fields[4] = "A1A 1A1";
            this.fields[5] = "";
            this.fields[6] = "";
            this.fields[7] = "";
            this.fields[8] = "";
            this.fields[9] = "";
            this.fields[10] = "016";
            this.fields[11] = "1";
            this.fields[12] = "S";
            this.fields[13] = "N";
            this.fields[14] = "";
            this.fields[15] = "N";
            this.fields[16] = "contact@mail.example";
            this.fields[17] = "0.00";
            this.fields[18] = "";
            this.fields[19] = "";
            this.fields[20] = "1";
        } else {
            this.simulation = false;
            RecordBase.currentFile = (String) vector.elementAt(0);

            for (int i = 0; i < 21; i++) {
                this.fields[i] = ((String) vector.elementAt(i + 1)).trim();
            }

            String text = this.fields[14];

            // Field 14 is read as an int, and text that does not parse gives a Semester built from
            // 0.
            this.serviceDay = new Semester(Theme.parseIntOr(text, 0));
            // city holds the value resolved from field 10, which getCitizenship returns. A missing
            // value becomes "".
            this.city = DossierService.getValeurSimple(this.fields[10]);
            if (this.city == null) {
                this.city = "";
            }

            // A blank field 15 becomes "N". aProlongations is true only when this is "O", ignoring
            // case.
            this.displayFlag = this.fields[15];
            if (this.displayFlag == null || this.displayFlag.length() == 0) {
                this.displayFlag = "N";
            }
        }
    }





    public static String getCodeCohorte() {
        return RecordBase.currentFile;
    }





    public final String getNote() {
        return this.fields[18];
    }





    public final String getExtraNote() {
        return this.fields[19];
    }





    public final boolean aProlongations() {
        return this.displayFlag.equalsIgnoreCase("O");
    }





    public final String getEmail() {
        return this.fields[16];
    }





    public final String getLastName() {
        return this.fields[0];
    }





    public final String getBalance() {
        return this.fields[17];
    }





    public final String getFirstName() {
        return this.fields[1];
    }





    public final String getAddressLine() {
        return this.fields[2];
    }





    public final String getAddressLine2() {
        return this.fields[3];
    }





    public final String getPostalCode() {
        return this.fields[4];
    }





    public final String getPhoneAreaCode() {
        return this.fields[5];
    }





    public final String getPhoneNumber() {
        return this.fields[6];
    }





    public final String getWorkAreaCode() {
        return this.fields[7];
    }





    public final String getWorkPhone() {
        return this.fields[8];
    }





    public final String getCitizenship() {
        return this.city;
    }






    public final String getUniversalCode() {
        return this.fields[9];
    }





    public final String getBiblioCount() {
        return this.fields[11];
    }





    public final String getPeriod() {
        return this.fields[12];
    }





    public final boolean isCohorte2() {
        String text;
        // Char code 50 is '2', so any value starting with '2' counts. A null or empty field gives
        // false.
        return (text = this.fields[20]) != null && text.length() != 0 ? text.charAt(0) == 50 : false;
    }





    /**
     * Overwrites field 20, which isCohorte2 reads.
     */
    public final void setVersion(String version) {
        this.fields[20] = version;
    }
}
