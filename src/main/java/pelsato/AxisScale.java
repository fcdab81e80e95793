package pelsato;

// Échelle d'un axe du graphique : bornes, pas des graduations principales et secondaires
final class AxisScale {
    final float min, max, step, minorStep;

    AxisScale(float min, float max, float step, float minorStep) {
        this.min = min;
        this.max = max;
        this.step = step;
        this.minorStep = minorStep;
    }
}
