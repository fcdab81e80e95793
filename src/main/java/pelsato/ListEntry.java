package pelsato;

/**
 * One entry of a NamedEntryList: the key it is found by, a code, an alias and three flags. The
 * owning list is not kept, since nothing asks for it.
 */
final class ListEntry {
    String key;
    String code;
    String alias;
    boolean enable0;
    boolean enable1;
    boolean enable2;

    ListEntry(NamedEntryList owner, String key, String code, String group, boolean enable0, boolean enable1, boolean enable2) {
        this.key = key;
        this.code = code;
        this.alias = group;
        this.enable0 = enable0;
        this.enable1 = enable1;
        this.enable2 = enable2;
    }

    static boolean getEnable1(ListEntry entree) {
        return entree.enable1;
    }
}
