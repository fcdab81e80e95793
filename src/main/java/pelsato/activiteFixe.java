package pelsato;

/**
 * A single fixed time slot with the base behaviour, used as the option objects of
 * activiteEchangeable.
 */
class activiteFixe extends activite {
   activiteFixe(int jour, int debut, int duree, int type, boolean offertADistance) {
      super(jour, debut, duree, type, offertADistance);
   }
}
