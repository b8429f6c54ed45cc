/*
 * Lookup data and helpers for a utilization-factor calculation. computeRoomIndex turns room
 * length, width and lamp height into a room index, and Luminaire.utilization maps that index plus
 * ceiling and wall reflectance choices to one cell of the luminaire's table. Each of the seven
 * tables has ten rows, matching the ten bands roomIndexRow returns, and eight columns, matching
 * the column numbers utilization picks. The arrays are public and mutable, and each Luminaire
 * constant holds a reference to the same array rather than its own copy, so writing into a table
 * changes what utilization returns.
 */
package app.lighting2;

import it.Bratatix.androidutilsx.exceptions.ParametroNonValidoException;
import it.ettoregallina.calcoliilluminotecnici.huawei.R;

public class LightingConstants {

    /**
     * Maintenance factors (good, average, poor), in the order of the maintenance spinner.
     */
    public static final float[] maintenanceFactors = {0.8f, 0.7f, 0.6f};
    /**
     * Each array holds three labels: the high set runs 75% to 30% and the low set 50% to 10%;
     * nothing in this class reads them.
     */
    public static final String[] percentLabelsHigh = {"75%", "50%", "30%"};
    public static final String[] percentLabelsLow = {"50%", "30%", "10%"};

    /**
     * Rows are the room-index bands 0 to 9 from roomIndexRow, and columns are the reflectance
     * pairs chosen in Luminaire.utilization. In this table every column rises from top to bottom,
     * so a larger room index gives a larger factor.
     */
    public static final float[][] plafonieraTable = {
            {0.28f, 0.22f, 0.18f, 0.26f, 0.21f, 0.18f, 0.20f, 0.17f},
            {0.35f, 0.29f, 0.25f, 0.33f, 0.27f, 0.24f, 0.26f, 0.24f},
            {0.39f, 0.33f, 0.30f, 0.37f, 0.32f, 0.28f, 0.30f, 0.27f},
            {0.45f, 0.38f, 0.33f, 0.40f, 0.36f, 0.32f, 0.33f, 0.30f},
            {0.49f, 0.42f, 0.37f, 0.43f, 0.39f, 0.34f, 0.37f, 0.33f},
            {0.56f, 0.50f, 0.44f, 0.49f, 0.44f, 0.40f, 0.42f, 0.38f},
            {0.60f, 0.55f, 0.50f, 0.53f, 0.48f, 0.44f, 0.47f, 0.44f},
            {0.64f, 0.59f, 0.54f, 0.56f, 0.51f, 0.47f, 0.50f, 0.47f},
            {0.68f, 0.62f, 0.59f, 0.61f, 0.56f, 0.53f, 0.54f, 0.52f},
            {0.70f, 0.65f, 0.62f, 0.65f, 0.62f, 0.60f, 0.58f, 0.57f}};
    /**
     * Same ten-by-eight layout as plafonieraTable; DIFFUSORE_LAMELLARE reads it.
     */
    public static final float[][] diffusoreTable = {
            {0.26f, 0.23f, 0.21f, 0.23f, 0.21f, 0.19f, 0.19f, 0.17f},
            {0.32f, 0.29f, 0.27f, 0.28f, 0.26f, 0.24f, 0.23f, 0.21f},
            {0.37f, 0.33f, 0.31f, 0.31f, 0.29f, 0.27f, 0.26f, 0.24f},
            {0.40f, 0.36f, 0.34f, 0.34f, 0.31f, 0.30f, 0.28f, 0.26f},
            {0.42f, 0.39f, 0.36f, 0.36f, 0.33f, 0.32f, 0.30f, 0.28f},
            {0.46f, 0.43f, 0.40f, 0.41f, 0.38f, 0.35f, 0.32f, 0.30f},
            {0.50f, 0.46f, 0.43f, 0.44f, 0.40f, 0.39f, 0.34f, 0.33f},
            {0.52f, 0.48f, 0.45f, 0.46f, 0.44f, 0.41f, 0.37f, 0.36f},
            {0.55f, 0.52f, 0.49f, 0.48f, 0.46f, 0.45f, 0.39f, 0.38f},
            {0.57f, 0.54f, 0.51f, 0.49f, 0.47f, 0.46f, 0.42f, 0.41f}};
    /**
     * Same layout; RIFLETTORE_FASCIO_LARGO reads it.
     */
    public static final float[][] riflettoreLargoTable = {
            {0.38f, 0.32f, 0.28f, 0.37f, 0.32f, 0.28f, 0.31f, 0.28f},
            {0.46f, 0.42f, 0.38f, 0.46f, 0.41f, 0.38f, 0.41f, 0.38f},
            {0.50f, 0.46f, 0.43f, 0.50f, 0.46f, 0.43f, 0.46f, 0.43f},
            {0.54f, 0.50f, 0.48f, 0.53f, 0.50f, 0.47f, 0.49f, 0.47f},
            {0.58f, 0.54f, 0.51f, 0.56f, 0.53f, 0.50f, 0.52f, 0.50f},
            {0.62f, 0.59f, 0.56f, 0.60f, 0.58f, 0.56f, 0.58f, 0.56f},
            {0.67f, 0.64f, 0.61f, 0.65f, 0.63f, 0.61f, 0.62f, 0.61f},
            {0.69f, 0.66f, 0.63f, 0.67f, 0.65f, 0.63f, 0.64f, 0.62f},
            {0.72f, 0.70f, 0.67f, 0.70f, 0.68f, 0.66f, 0.67f, 0.66f},
            {0.74f, 0.71f, 0.69f, 0.72f, 0.70f, 0.68f, 0.69f, 0.67f}};
    /**
     * Same layout; RIFLETTORE_FASCIO_MEDIO reads it.
     */
    public static final float[][] riflettoreMedioTable = {
            {0.35f, 0.32f, 0.30f, 0.35f, 0.32f, 0.30f, 0.32f, 0.30f},
            {0.43f, 0.39f, 0.37f, 0.42f, 0.39f, 0.37f, 0.39f, 0.37f},
            {0.48f, 0.45f, 0.42f, 0.47f, 0.44f, 0.42f, 0.43f, 0.41f},
            {0.53f, 0.50f, 0.47f, 0.52f, 0.49f, 0.47f, 0.48f, 0.46f},
            {0.57f, 0.53f, 0.50f, 0.55f, 0.52f, 0.50f, 0.52f, 0.50f},
            {0.61f, 0.57f, 0.55f, 0.59f, 0.57f, 0.54f, 0.56f, 0.54f},
            {0.64f, 0.61f, 0.59f, 0.62f, 0.60f, 0.58f, 0.59f, 0.57f},
            {0.66f, 0.63f, 0.61f, 0.63f, 0.61f, 0.60f, 0.61f, 0.59f},
            {0.68f, 0.66f, 0.63f, 0.66f, 0.64f, 0.63f, 0.63f, 0.62f},
            {0.69f, 0.67f, 0.66f, 0.67f, 0.66f, 0.64f, 0.65f, 0.63f}};
    /**
     * Same layout, with every value between 0.49 and 0.66, so room index and reflectances move the
     * result only a little for FARETTO_INCASSATO.
     */
    public static final float[][] farettoTable = {
            {0.53f, 0.51f, 0.49f, 0.53f, 0.51f, 0.49f, 0.51f, 0.49f},
            {0.56f, 0.54f, 0.53f, 0.56f, 0.54f, 0.53f, 0.54f, 0.53f},
            {0.58f, 0.56f, 0.55f, 0.58f, 0.56f, 0.55f, 0.56f, 0.55f},
            {0.60f, 0.58f, 0.57f, 0.60f, 0.58f, 0.57f, 0.58f, 0.57f},
            {0.62f, 0.60f, 0.59f, 0.61f, 0.60f, 0.59f, 0.59f, 0.58f},
            {0.63f, 0.62f, 0.60f, 0.63f, 0.61f, 0.60f, 0.61f, 0.60f},
            {0.64f, 0.63f, 0.61f, 0.63f, 0.62f, 0.61f, 0.62f, 0.61f},
            {0.65f, 0.64f, 0.63f, 0.64f, 0.63f, 0.63f, 0.63f, 0.62f},
            {0.66f, 0.65f, 0.64f, 0.65f, 0.64f, 0.63f, 0.63f, 0.63f},
            {0.66f, 0.66f, 0.65f, 0.66f, 0.65f, 0.64f, 0.64f, 0.64f}};
    /**
     * Same layout; APP_DIRETTA_INDIRETTA reads it.
     */
    public static final float[][] appDirettaIndirettaTable = {
            {0.26f, 0.22f, 0.18f, 0.22f, 0.19f, 0.16f, 0.16f, 0.15f},
            {0.31f, 0.27f, 0.24f, 0.27f, 0.24f, 0.22f, 0.21f, 0.19f},
            {0.34f, 0.32f, 0.28f, 0.30f, 0.27f, 0.25f, 0.24f, 0.22f},
            {0.38f, 0.35f, 0.31f, 0.34f, 0.30f, 0.28f, 0.26f, 0.25f},
            {0.41f, 0.38f, 0.33f, 0.36f, 0.33f, 0.30f, 0.28f, 0.27f},
            {0.45f, 0.42f, 0.38f, 0.40f, 0.36f, 0.34f, 0.31f, 0.30f},
            {0.49f, 0.46f, 0.42f, 0.42f, 0.41f, 0.37f, 0.34f, 0.33f},
            {0.51f, 0.50f, 0.44f, 0.44f, 0.44f, 0.39f, 0.35f, 0.34f},
            {0.55f, 0.52f, 0.49f, 0.47f, 0.45f, 0.43f, 0.38f, 0.37f},
            {0.57f, 0.54f, 0.51f, 0.49f, 0.46f, 0.44f, 0.45f, 0.38f}};
    /**
     * Same layout; APP_INDIRETTA reads it, and its right-hand columns hold the smallest values of
     * all the tables, down to 0.03.
     */
    public static final float[][] appIndirettaTable = {
            {0.15f, 0.11f, 0.10f, 0.09f, 0.08f, 0.06f, 0.04f, 0.03f},
            {0.19f, 0.15f, 0.13f, 0.12f, 0.10f, 0.09f, 0.06f, 0.04f},
            {0.22f, 0.19f, 0.16f, 0.14f, 0.12f, 0.10f, 0.07f, 0.05f},
            {0.26f, 0.22f, 0.19f, 0.17f, 0.14f, 0.13f, 0.08f, 0.07f},
            {0.28f, 0.24f, 0.21f, 0.19f, 0.16f, 0.14f, 0.09f, 0.06f},
            {0.32f, 0.28f, 0.25f, 0.21f, 0.18f, 0.17f, 0.11f, 0.10f},
            {0.35f, 0.31f, 0.29f, 0.23f, 0.21f, 0.19f, 0.12f, 0.11f},
            {0.38f, 0.34f, 0.31f, 0.25f, 0.22f, 0.21f, 0.13f, 0.12f},
            {0.42f, 0.39f, 0.36f, 0.27f, 0.25f, 0.24f, 0.15f, 0.14f},
            {0.43f, 0.41f, 0.38f, 0.29f, 0.27f, 0.25f, 0.16f, 0.15f}};

    /**
     * Divides floor area by the half-perimeter times the lamp height, after rejecting any
     * nonpositive input with its own string resource.
     */
    public static double computeRoomIndex(double roomLength, double roomWidth, double lampHeight)
            throws ParametroNonValidoException {
        if (roomLength <= 0) {
            throw new ParametroNonValidoException(roomLength, R.string.lunghezza_locale);
        }
        if (roomWidth <= 0) {
            throw new ParametroNonValidoException(roomWidth, R.string.larghezza_locale);
        }
        if (lampHeight <= 0) {
            throw new ParametroNonValidoException(lampHeight, R.string.dist_lampade_piano);
        }
        // A 5 by 4 room at height 2 gives 20 / (9 × 2) ≈ 1.11, which roomIndexRow puts in row 2,
        // just below the 1.12 boundary. Because all three inputs are positive, the result is
        // positive and never falls into roomIndexRow's -1 case.
        return (roomLength * roomWidth) / ((roomLength + roomWidth) * lampHeight);
    }

    /**
     * Each constant ties one of the tables above to a name string and two drawable resources: a
     * photometric picture and a picture of the fitting.
     */
    public enum Luminaire {
        PLAFONIERA_NUDA(LightingConstants.plafonieraTable, R.string.plafoniera_nuda,
                R.drawable.fotom_plafnuda, R.drawable.plafoniera_nuda),
        DIFFUSORE_LAMELLARE(LightingConstants.diffusoreTable, R.string.diffusore,
                R.drawable.fotom_diffusore, R.drawable.diffusore),
        RIFLETTORE_FASCIO_LARGO(LightingConstants.riflettoreLargoTable, R.string.riflettore_largo,
                R.drawable.fotom_fascio_largo, R.drawable.riflettore),
        RIFLETTORE_FASCIO_MEDIO(LightingConstants.riflettoreMedioTable, R.string.riflettore_medio,
                R.drawable.fotom_fascio_medio, R.drawable.riflettore),
        FARETTO_INCASSATO(LightingConstants.farettoTable, R.string.faretto_incassato,
                R.drawable.fotom_faretto_incassato, R.drawable.faretto_incasso),
        APP_DIRETTA_INDIRETTA(LightingConstants.appDirettaIndirettaTable, R.string.app_diretta_indiretta,
                R.drawable.fotom_dir_indir, R.drawable.app_dir_indir),
        APP_INDIRETTA(LightingConstants.appIndirettaTable, R.string.app_indiretta,
                R.drawable.fotom_indiretta, R.drawable.app_indiretta);

        public final float[][] utilizationTable;
        public final int nameRes;
        public final int photometricImageRes;
        public final int imageRes;

        Luminaire(float[][] utilizationTable, int nameRes, int photometricImageRes, int imageRes) {
            this.utilizationTable = utilizationTable;
            this.nameRes = nameRes;
            this.photometricImageRes = photometricImageRes;
            this.imageRes = imageRes;
        }

        /**
         * The bands are half-open intervals: [0, 0.7), [0.7, 0.9) and so on, with 4.5 and above in
         * row 9. A negative index or NaN matches no band and yields -1.
         */
        private static int roomIndexRow(double roomIndex) {
            if (roomIndex >= 0.0 && roomIndex < 0.7) return 0;
            if (roomIndex >= 0.7 && roomIndex < 0.9) return 1;
            if (roomIndex >= 0.9 && roomIndex < 1.12) return 2;
            if (roomIndex >= 1.12 && roomIndex < 1.38) return 3;
            if (roomIndex >= 1.38 && roomIndex < 1.75) return 4;
            if (roomIndex >= 1.75 && roomIndex < 2.25) return 5;
            if (roomIndex >= 2.25 && roomIndex < 2.75) return 6;
            if (roomIndex >= 2.75 && roomIndex < 3.5) return 7;
            if (roomIndex >= 3.5 && roomIndex < 4.5) return 8;
            if (roomIndex >= 4.5) return 9;
            return -1;
        }

        public float utilization(double roomIndex, int ceilingIndex, int wallsIndex) {
            int i = roomIndexRow(roomIndex);
            // The bounds test covers the -1 row and any table with fewer rows than the band
            // number; either case makes utilization return 0 instead of throwing.
            float[] row = (i >= 0 && i < utilizationTable.length) ? utilizationTable[i] : null;
            if (row == null)
                return 0;
            // table column for the ceiling/walls reflectance pair
            int c;
            // For ceiling 0 and 1 the column is ceilingIndex × 3 + wallsIndex. For ceiling 2,
            // walls 0 and 1 share column 6 and walls 2 takes column 7. For example, room index 1.2
            // with ceiling 1 and walls 2 on PLAFONIERA_NUDA gives row 3, column 5, value 0.32.
            if (ceilingIndex == 0 && wallsIndex == 0) {
                c = 0;
            } else if (ceilingIndex == 0 && wallsIndex == 1) {
                c = 1;
            } else if (ceilingIndex == 0 && wallsIndex == 2) {
                c = 2;
            } else if (ceilingIndex == 1 && wallsIndex == 0) {
                c = 3;
            } else if (ceilingIndex == 1 && wallsIndex == 1) {
                c = 4;
            } else if (ceilingIndex == 1 && wallsIndex == 2) {
                c = 5;
            } else if ((ceilingIndex == 2 && wallsIndex == 0) || (ceilingIndex == 2 && wallsIndex == 1)) {
                c = 6;
            } else if (ceilingIndex == 2 && wallsIndex == 2) {
                c = 7;
            } else {
                // Any index pair outside 0 to 2 falls back to column 0 rather than failing.
                c = 0;
            }
            return row[c];
        }
    }
}
