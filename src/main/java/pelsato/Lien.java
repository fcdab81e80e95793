package pelsato;

// Lien de préalable entre deux cours de la grille du programme
final class Lien {
    int TargetIndex, aspect, SourceIndex, FrontDirectional, kind;

    Lien(int TargetIndex, int aspect, int SourceIndex, int FrontDirectional, int kind) {
        this.TargetIndex = TargetIndex;
        this.aspect = aspect;
        this.SourceIndex = SourceIndex;
        this.FrontDirectional = FrontDirectional;
        this.kind = kind;
    }
}
