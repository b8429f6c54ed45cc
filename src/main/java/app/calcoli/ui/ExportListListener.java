/*
 * On click, writes one UTF-8 text file per language ticked in the selection, and shares all
 * written files through a multiple-send chooser. Each file lists every sheet's calculations except
 * the favourites and formula sheets, can tag highlighted items, and can append the translator
 * list. The five check boxes and the LinguaSelection are read only when the click arrives, so
 * their state at that moment decides the output. For each language, languageSet.getCurrentContext
 * is called with that language's code; after the loop it is called again with the code captured at
 * the start. If no file gets written, a toast asks for at least one language.
 */
package app.calcoli.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import app.catalog.FormulaItem;
import app.catalog.SheetCatalog;
import app.language.Lingua;
import app.market.ColorChannel;
import app.scheda.LinguaSelection;
import app.scheda.Scheda;
import app.scheda.SchedaElement;
import app.util.UriUtils;
import it.ettoregallina.calcoliilluminotecnici.huawei.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ExportListListener implements View.OnClickListener {
    public final CheckBox proCheckBox;
    public final LinguaSelection exportUtils;
    public final CheckBox translatorsCheckBox;
    public final CheckBox abbreviateCheckBox;
    public final CheckBox removeAccentsCheckBox;

    @Override
    public final void onClick(View view) {
        LinguaSelection esportaCalcoliUtils = exportUtils;
        // Zero means no tag: with the pro box unchecked, evidenziato stays empty, so highlighted
        // items get nothing appended.
        int resIdPro = proCheckBox.isChecked() ? R.string.pro : 0;
        SheetCatalog strutturaSchede = new SheetCatalog();
        boolean esportaTraduttori = translatorsCheckBox.isChecked();
        boolean abbreviate = abbreviateCheckBox.isChecked();
        boolean removeAccents = removeAccentsCheckBox.isChecked();
        // Captured before the loop so it can be passed back to getCurrentContext once every
        // selected language has been processed.
        final String codiceLinguaAttuale = esportaCalcoliUtils.languageSet.getCurrent().code;

        // Albero file creati
        ArrayList<File> albero = new ArrayList<>();

        // cont is incremented before use, so cont - 1 is the zero-based index of the current flag;
        // checked and languageNames must be in the same order, and languageNames must be at least
        // as long as checked.
        int cont = 0;
        for (boolean selected : esportaCalcoliUtils.checked) {
            ++cont;

            if (selected) {
                final String nomeLinguaSelezionata = esportaCalcoliUtils.languageNames[cont - 1];
                // Cerca la lingua con il nome selezionato
                Lingua linguaSelezionata = null;
                // Linear search by display name; if no language matches, linguaSelezionata stays
                // null and getCurrentContext receives a null code.
                for (Lingua lingua : esportaCalcoliUtils.languageSet.languages) {
                    if (kotlin.jvm.internal.Intrinsics.areEqual(lingua.name, nomeLinguaSelezionata)) {
                        linguaSelezionata = lingua;
                        break;
                    }
                }
                Context contestoLingua = esportaCalcoliUtils.languageSet.getCurrentContext(
                        linguaSelezionata == null ? null : linguaSelezionata.code);

                // StringBuilder in cui si memorizza tutto il testo
                StringBuilder sb = new StringBuilder();

                // Intestazione
                sb.append("Google PlayStore:\r\n\r\n");

                // Crea l'elenco dei calcoli per ogni scheda
                StringBuilder sbCalcoli = new StringBuilder();
                // A fresh SheetCatalog is built per click, and its sheets are walked again for
                // each selected language.
                Iterable<Scheda> elencoSchede = strutturaSchede.getSchede();
                Resources res = contestoLingua.getResources();
                // Read from getCurrent() after getCurrentContext has been called for the selected
                // language; this code, not linguaSelezionata.code, decides whether full-width
                // punctuation is used.
                String codiceLingua = esportaCalcoliUtils.languageSet.getCurrent().code;
                String evidenziato = "";
                // If R.string.pro resolves to X in the selected language, evidenziato becomes "
                // [X]" with a leading space.
                if (resIdPro != 0) {
                    evidenziato = " [" + res.getString(resIdPro) + ']';
                }
                for (Scheda scheda : elencoSchede) {
                    if (kotlin.jvm.internal.Intrinsics.areEqual(scheda.getId(), "preferiti") || kotlin.jvm.internal.Intrinsics.areEqual(scheda.getId(), "formulario"))
                        continue; // Salta preferiti e formulario
                    sbCalcoli.append(res.getString(scheda.getNameResId()));
                    // Only codes starting with lowercase zh get the full-width colon, because the
                    // comparison does not ignore case.
                    sbCalcoli.append(kotlin.text.StringsKt.startsWith(codiceLingua, "zh", false)
                            ? "：" : ":");
                    sbCalcoli.append("\r\n");

                    Iterable<SchedaElement> schedaElements = scheda.getElements();
                    // Formula items are dropped first, so only the remaining elements count when
                    // deciding which one is last.
                    List<SchedaElement> elementsList = new ArrayList<>();
                    for (SchedaElement element : schedaElements) {
                        // A null element throws NullPointerException and aborts the whole export,
                        // including files not yet written.
                        Objects.requireNonNull(element);
                        if (!(element instanceof FormulaItem)) {
                            elementsList.add(element);
                        }
                    }

                    // len is the last index; for an empty list it is -1 and the loop never runs,
                    // so the sheet name line gets no items and no closing period.
                    int len = elementsList.size() - 1;
                    for (int i = 0; i <= len; ++i) {
                        SchedaElement calcolo = elementsList.get(i);
                        // Each title passes through ColorChannel.format before it is appended.
                        sbCalcoli.append(ColorChannel.format(res.getString(calcolo.getTitleResId())));

                        if (calcolo.getHighlighted()) {
                            sbCalcoli.append(evidenziato);
                        }

                        // Items are joined with a comma and a space, and the last one closes with
                        // a period and a blank line; three items A, B and C give "A, B, C."
                        // followed by two CRLFs.
                        if (i == elementsList.size() - 1) {
                            sbCalcoli.append(kotlin.text.StringsKt.startsWith(codiceLingua, "zh", false)
                                    ? "。" : ".");
                            sbCalcoli.append("\r\n\r\n");
                        } else {
                            if (kotlin.text.StringsKt.startsWith(codiceLingua, "zh", false)) {
                                sbCalcoli.append("，");
                            } else {
                                sbCalcoli.append(", ");
                            }
                        }
                    }
                }
                // Elementi della sezione formulario
                sbCalcoli.append(res.getString(R.string.formulario_descr));
                // The formula line always gets the tag while the pro box is checked, whatever the
                // highlight state of its items.
                sbCalcoli.append(evidenziato);
                sbCalcoli.append(kotlin.text.StringsKt.startsWith(codiceLingua, "zh", false)
                        ? "。" : ".");
                // Five CRLFs separate the calculation list from the translator section or the end
                // of the file.
                sbCalcoli.append("\r\n\r\n\r\n\r\n\r\n");
                String listaCalcoli = sbCalcoli.toString();
                sb.append(listaCalcoli);

                // Aggiunge la lista dei traduttori
                if (esportaTraduttori) {
                    sb.append("Traduttori:\r\n\r\n");
                    StringBuilder sbTraduttori = new StringBuilder();
                    // Languages are written in natural sort order, so Lingua must be Comparable;
                    // each line has the form "- name (a, b)".
                    for (Lingua lingua : kotlin.collections.CollectionsKt.sorted(esportaCalcoliUtils.languages)) {
                        sbTraduttori.append("- ");
                        sbTraduttori.append(lingua.name);
                        sbTraduttori.append(" ");

                        List<String> traduttori;
                        // Both boxes ticked selects translatorsAbbreviatedWithoutAccents, and neither ticked
                        // selects translators. isChecked is read even when the boxes are disabled.
                        if (abbreviate && removeAccents)
                            traduttori = lingua.translatorsAbbreviatedWithoutAccents;
                        else if (abbreviate)
                            traduttori = lingua.translatorsAbbreviated;
                        else if (removeAccents)
                            traduttori = lingua.translatorsWithoutAccents;
                        else
                            traduttori = lingua.translators;

                        // A limit of -1 means no truncation, so every translator appears and the
                        // "..." marker is never used; an empty list gives "()".
                        sbTraduttori.append(kotlin.collections.CollectionsKt.joinToString(traduttori, ", ", "(", ")", -1, "...", null));
                        sbTraduttori.append("\r\n");
                    }
                    sbTraduttori.append("\r\n\r\n\r\n\r\n\r\n");
                    String listaTraduttori = sbTraduttori.toString();

                    sb.append(listaTraduttori);
                }

                // Crea e salva il file di testo
                final String percorsoTxtCompleto = "Lista calcoli - " +
                        contestoLingua.getString(esportaCalcoliUtils.appNameResId) +
                        " [" + esportaCalcoliUtils.languageSet.getCurrent().code + "].txt";

                // The name combines the app name resolved in the selected language with the
                // current language code, e.g. "Lista calcoli - <name> [it].txt"; two iterations
                // yielding the same name write to the same cache file.
                String testo = sb.toString();
                // Files go to the cache directory of esportaCalcoliUtils.context; when that is
                // null, nothing is written or added to albero for this language.
                File cacheDir = esportaCalcoliUtils.context.getCacheDir();
                File file;
                if (cacheDir == null) {
                    file = null;
                } else {
                    file = new File(cacheDir, percorsoTxtCompleto);
                    // try-with-resources closes the stream even when the write fails.
                    try (FileOutputStream stream = new FileOutputStream(file)) {
                        byte[] bytes = testo.getBytes(kotlin.text.Charsets.UTF_8);
                        stream.write(bytes);
                        stream.flush();
                    } catch (IOException e) {
                        // rethrow lets the IOException leave onClick unchecked, which stops the
                        // remaining languages and the share.
                        throw rethrow(e);
                    }
                }
                if (file != null) {
                    albero.add(file);
                }
            }
        }

        // Ritorna al contesto della lingua corrente
        esportaCalcoliUtils.languageSet.getCurrentContext(codiceLinguaAttuale);

        // Controlla sia stato creato almeno un file
        if (!albero.isEmpty()) {
            Context context = esportaCalcoliUtils.context;
            context.getString(
                    context.getApplicationInfo().labelRes);
            Intent shareIntent = new Intent("android.intent.action.SEND_MULTIPLE");
            shareIntent.setType("text/*");

            ArrayList<Uri> allegatiUri = new ArrayList<Uri>();
            for (File file : albero) {
                // Each file is checked for existence again, and a missing one is left out of the
                // stream list.
                if (file.exists()) {
                    // Each cache file becomes a content Uri; the read and write grant flags added
                    // below let the receiving app open it.
                    Uri attachedUri = UriUtils.getUriForFile(context, file);
                    allegatiUri.add(attachedUri);
                }
            }
            shareIntent.putParcelableArrayListExtra("android.intent.extra.STREAM", allegatiUri);


            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Lista calcoli");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            context.startActivity(Intent.createChooser(shareIntent, "Condividi"));
        } else {
            // Reached when no language was ticked, or when the cache directory was null for every
            // ticked language.
            Toast.makeText(exportUtils.context, "Nessun file creato! Selezionare almeno una lingua.", Toast.LENGTH_LONG).show();
            // Nessun file creato
        }
    }

    public ExportListListener(CheckBox proCheckBox, LinguaSelection esportaCalcoliUtils, CheckBox translatorsCheckBox, CheckBox abbreviateCheckBox, CheckBox removeAccentsCheckBox) {
        this.proCheckBox = proCheckBox;
        this.exportUtils = esportaCalcoliUtils;
        this.translatorsCheckBox = translatorsCheckBox;
        this.abbreviateCheckBox = abbreviateCheckBox;
        this.removeAccentsCheckBox = removeAccentsCheckBox;
    }

    // Rilancia un'eccezione controllata senza dichiararla
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the inferred T lets a checked Throwable escape without a throws clause;
        // nothing is ever returned, and the RuntimeException return type only allows callers to
        // write throw rethrow(e).
        throw (T) thrown;
    }
}
