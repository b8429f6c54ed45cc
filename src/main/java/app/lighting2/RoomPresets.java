/*
 * Builds a fixed catalogue of lighting presets, grouped into room categories, and appends one
 * final category whose entries are read from a local database. getPresets is the single entry
 * point. It adds categories in a fixed order: 32 are written inline, 20 come from the public
 * helper methods, and the database-backed one is always last. Each category is a RoomType holding
 * a name resource and an array of LightingItem. Each item carries either a string resource or free
 * text, plus three integers: lux, glare rating and colour rendering. The class keeps no fields, so
 * every call builds new objects and calls do not depend on one another.
 */
package app.lighting2;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import it.ettoregallina.calcoliilluminotecnici.huawei.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Has no instance state. Its only tie to its instances is that the inner RoomType needs an
 * enclosing RoomPresets to be created, which is why every preset method is an instance method.
 */
public class RoomPresets {

    /**
     * Assembles the full category list in one pass. The position of a category in the returned
     * list depends only on the order of the add calls below, so moving a call changes which index
     * a caller sees for that category. The context is used only by the last step, which opens the
     * custom-entry database, so this method does I/O and can be slow.
     */
    public List<RoomType> getPresets(Context context) {
        // The capacity of 53 equals the exact number of add calls below: 32 inline categories, 20
        // helper presets and 1 custom preset. Adding a category without raising this number only
        // costs a list resize; nothing breaks.
        List<RoomType> presets = new ArrayList<>(53);

        // Each inline item uses the four-argument constructor in the order name resource, lux,
        // glare rating, colour rendering. That constructor applies no range checks, so the numbers
        // are stored exactly as written here.
        presets.add(new RoomType(R.string.zone_di_traffico, new LightingItem[]{
                new LightingItem(R.string.aree_circolazione, 100, 28, 40),
                new LightingItem(R.string.scale_mobili, 100, 25, 40),
                new LightingItem(R.string.rampe_banchine, 150, 25, 40)
        }));
        presets.add(new RoomType(R.string.riposo_sanita, new LightingItem[]{
                new LightingItem(R.string.cantine_dispense, 200, 22, 80),
                new LightingItem(R.string.locali_riposo, 100, 22, 80),
                new LightingItem(R.string.stanze_sercizi, 300, 22, 80),
                new LightingItem(R.string.bagni_toilette, 200, 25, 80),
                new LightingItem(R.string.infermerie, 500, 19, 80),
                new LightingItem(R.string.reparto_osservazione, 500, 16, 90)
        }));
        presets.add(new RoomType(R.string.stanze_controllo, new LightingItem[]{
                new LightingItem(R.string.cabine_elettriche, 200, 25, 60),
                new LightingItem(R.string.stanze_telex, 500, 19, 80)
        }));
        presets.add(new RoomType(R.string.magazzini_celle, new LightingItem[]{
                new LightingItem(R.string.magazzini_stoccaggio, 100, 25, 60),
                new LightingItem(R.string.zone_imballaggio, 300, 25, 60)
        }));
        // A glare rating of 0, as in the first item of this category, is kept as is because the
        // resource constructor does not validate it. It is also the same value the database
        // constructor stores for any rating outside 10 to 30.
        presets.add(new RoomType(R.string.aree_stoccaggio, new LightingItem[]{
                new LightingItem(R.string.corsie_senza_operatori, 20, 0, 40),
                new LightingItem(R.string.corsie_con_operatori, 150, 22, 60),
                new LightingItem(R.string.stazioni_controllo, 150, 22, 60)
        }));
        presets.add(new RoomType(R.string.agricoltura, new LightingItem[]{
                new LightingItem(R.string.lavorazione_prodotti, 200, 25, 80),
                new LightingItem(R.string.edifici_bestiame, 50, 0, 40),
                new LightingItem(R.string.area_animali_malati, 200, 25, 80),
                new LightingItem(R.string.area_mangimi, 200, 25, 80)
        }));
        presets.add(new RoomType(R.string.forni, new LightingItem[]{
                new LightingItem(R.string.preparazione_cottura, 300, 22, 80),
                new LightingItem(R.string.rifinitura_decorazione, 500, 22, 80)
        }));
        // The same name resource can appear in several categories with different numbers. This
        // label is (50, 28, 20) here and in the next category, but (100, 28, 60) in the textile
        // category. A name resource is therefore not a unique key; an item is identified by its
        // category and its index.
        presets.add(new RoomType(R.string.cemento, new LightingItem[]{
                new LightingItem(R.string.essiccamento, 50, 28, 20),
                new LightingItem(R.string.preparazione_materiali, 200, 28, 40),
                new LightingItem(R.string.aree_generiche_con_macchine, 300, 25, 80),
                new LightingItem(R.string.lavorazioni_grossolane, 300, 25, 80)
        }));
        presets.add(new RoomType(R.string.ceramiche, new LightingItem[]{
                new LightingItem(R.string.essiccamento, 50, 28, 20),
                new LightingItem(R.string.preparazione_materiali, 300, 25, 80),
                new LightingItem(R.string.smaltatura_laminatura, 300, 25, 80),
                new LightingItem(R.string.affilatura_incisione, 750, 19, 80),
                new LightingItem(R.string.triturazione_lenti, 750, 16, 80),
                new LightingItem(R.string.lavori_precisione, 1000, 16, 90),
                new LightingItem(R.string.produzione_pietre_preziose, 1500, 16, 90)
        }));
        presets.add(new RoomType(R.string.prodotti_chimici, new LightingItem[]{
                new LightingItem(R.string.lavorazione_remoto, 50, 0, 20),
                new LightingItem(R.string.lavorazione_operatori_limitati, 150, 28, 40),
                new LightingItem(R.string.lavorazione_operatori_costanti, 300, 25, 80),
                new LightingItem(R.string.aree_misurazione_precisione, 500, 19, 80),
                new LightingItem(R.string.produzione_farmaceutica, 500, 22, 80),
                new LightingItem(R.string.produzione_pneumatici, 500, 22, 80),
                new LightingItem(R.string.controlli_colore, 1000, 16, 90),
                new LightingItem(R.string.taglio_rifinitura_controllo, 750, 19, 80)
        }));
        presets.add(new RoomType(R.string.industria_elettrica, new LightingItem[]{
                new LightingItem(R.string.fabbricazione_cavi, 300, 25, 80),
                new LightingItem(R.string.avvolgimento_bobine_larghe, 300, 25, 80),
                new LightingItem(R.string.avvolgimento_bobine_medie, 500, 22, 80),
                new LightingItem(R.string.avvolgimento_bobine_piccole, 750, 19, 80),
                new LightingItem(R.string.impregnatura_bobine, 300, 25, 80),
                new LightingItem(R.string.galvanizzazione, 300, 25, 80),
                new LightingItem(R.string.lavoro_assemblaggio_grossolano, 300, 25, 80),
                new LightingItem(R.string.lavoro_assemblaggio_medio, 500, 22, 80),
                new LightingItem(R.string.lavoro_assemblaggio_fine, 750, 19, 80),
                new LightingItem(R.string.lavoro_assemblaggio_precisione, 1000, 16, 80),
                new LightingItem(R.string.officine_elettronica, 1500, 16, 80)
        }));
        presets.add(new RoomType(R.string.generi_alimentari, new LightingItem[]{
                new LightingItem(R.string.alimentari_zone_lavoro1, 200, 25, 80),
                new LightingItem(R.string.selezione_lavaggio_prodotti, 300, 25, 80),
                new LightingItem(R.string.alimentari_zone_lavoro2, 500, 25, 80),
                new LightingItem(R.string.selezione_frutta, 300, 25, 80),
                new LightingItem(R.string.produzione_gastronomia, 500, 22, 80),
                new LightingItem(R.string.ispezione_vetro, 500, 22, 80),
                new LightingItem(R.string.laboratori, 500, 19, 80),
                new LightingItem(R.string.controlli_colore, 1000, 16, 90)
        }));
        presets.add(new RoomType(R.string.fonderie, new LightingItem[]{
                new LightingItem(R.string.gallerie, 50, 0, 20),
                new LightingItem(R.string.piattaforme, 100, 25, 40),
                new LightingItem(R.string.preparazione_sabbia, 200, 25, 80),
                new LightingItem(R.string.spogliatoi, 200, 25, 80),
                new LightingItem(R.string.fornaci, 200, 25, 80),
                new LightingItem(R.string.colatura, 200, 25, 80),
                new LightingItem(R.string.aree_uscita, 200, 25, 80),
                new LightingItem(R.string.macchinari_sagomatura, 200, 25, 80),
                new LightingItem(R.string.sagomatura_manuale, 300, 25, 80),
                new LightingItem(R.string.pressofusione, 300, 25, 80),
                new LightingItem(R.string.fabbricazione_modelli, 500, 22, 80)
        }));
        // The category and its only item share one string resource. The same happens with
        // sala_operatoria, and with laminazione inside its own category, so a resource id alone
        // cannot tell a category from an item.
        presets.add(new RoomType(R.string.parrucchieri, new LightingItem[]{
                new LightingItem(R.string.parrucchieri, 500, 19, 90)
        }));
        presets.add(new RoomType(R.string.lavorazione_gioielli, new LightingItem[]{
                new LightingItem(R.string.lavoro_pietre_preziose, 1500, 16, 90),
                new LightingItem(R.string.fabbricazione_gioielli, 1000, 16, 90),
                new LightingItem(R.string.produzione_orologi_manuale, 1500, 16, 80),
                new LightingItem(R.string.produzione_orologi_automatica, 500, 19, 80)
        }));
        presets.add(new RoomType(R.string.lavanderie, new LightingItem[]{
                new LightingItem(R.string.marchiatura_selezione, 300, 25, 80),
                new LightingItem(R.string.lavaggio_secco, 300, 25, 80),
                new LightingItem(R.string.stiratura, 300, 25, 80),
                new LightingItem(R.string.controlli_sartoria, 750, 19, 80)
        }));
        presets.add(new RoomType(R.string.pelletteria, new LightingItem[]{
                new LightingItem(R.string.lavoro_vasche, 200, 25, 40),
                new LightingItem(R.string.spellatura, 300, 25, 80),
                new LightingItem(R.string.selleria, 500, 22, 80),
                new LightingItem(R.string.selezione, 500, 22, 90),
                new LightingItem(R.string.tintura_pelle, 500, 22, 80),
                new LightingItem(R.string.controlli_qualita, 1000, 19, 80),
                new LightingItem(R.string.ispezioni_colore, 1000, 16, 90),
                new LightingItem(R.string.produzione_scarpe, 500, 22, 80),
                new LightingItem(R.string.produzione_guanti, 500, 22, 80)
        }));
        presets.add(new RoomType(R.string.metallurgia, new LightingItem[]{
                new LightingItem(R.string.fucinatura, 200, 25, 60),
                new LightingItem(R.string.forgiatura, 300, 25, 60),
                new LightingItem(R.string.saldatura, 300, 25, 60),
                new LightingItem(R.string.lavorazione_grossolana_media, 300, 22, 60),
                new LightingItem(R.string.lavorazione_precisa, 500, 19, 60),
                new LightingItem(R.string.incisione_ispezione, 750, 19, 60),
                new LightingItem(R.string.modellatura_fili, 300, 25, 60),
                new LightingItem(R.string.lavorazione_lastre, 200, 25, 60),
                new LightingItem(R.string.lavorazione_lastre_sottili, 300, 22, 60),
                new LightingItem(R.string.utensili_taglio, 750, 19, 60),
                new LightingItem(R.string.assemblaggio_grossolano, 200, 25, 80),
                new LightingItem(R.string.assemblaggio_medio, 300, 25, 80),
                new LightingItem(R.string.assemblaggio_fine, 500, 22, 80),
                new LightingItem(R.string.assemblaggio_precisione, 750, 19, 80),
                new LightingItem(R.string.galvanizzazione, 300, 25, 80),
                new LightingItem(R.string.preparazione_superfici, 750, 25, 80),
                new LightingItem(R.string.utensili_piastre_maschere, 1000, 19, 80)
        }));
        presets.add(new RoomType(R.string.carta, new LightingItem[]{
                new LightingItem(R.string.molazza, 200, 25, 80),
                new LightingItem(R.string.produzione_carta, 300, 25, 80),
                new LightingItem(R.string.rilegatura, 500, 22, 80)
        }));
        // stanze_controllo is a category name above and an item name here. cabine_elettriche
        // appears both in that category with 200 lux and in this one with 20 lux, so lookups by
        // resource must take the enclosing category into account.
        presets.add(new RoomType(R.string.centrali_elettriche, new LightingItem[]{
                new LightingItem(R.string.rifornimento, 50, 0, 20),
                new LightingItem(R.string.locali_caldaia, 100, 28, 40),
                new LightingItem(R.string.sala_macchine, 200, 25, 80),
                new LightingItem(R.string.sala_condensatori, 200, 25, 60),
                new LightingItem(R.string.stanze_controllo, 500, 16, 80),
                new LightingItem(R.string.cabine_elettriche, 20, 0, 20)
        }));
        presets.add(new RoomType(R.string.stamperie, new LightingItem[]{
                new LightingItem(R.string.taglio_doratura, 500, 19, 80),
                new LightingItem(R.string.fascicolazione_carta, 500, 18, 80),
                new LightingItem(R.string.settaggio_macchine, 1000, 19, 80),
                new LightingItem(R.string.controlli_colore, 1500, 16, 90),
                new LightingItem(R.string.incisione_acciaio_rame, 2000, 16, 80)
        }));
        presets.add(new RoomType(R.string.laminazione, new LightingItem[]{
                new LightingItem(R.string.produzione_senza_interventi, 50, 0, 20),
                new LightingItem(R.string.produzione_interventi_occasionali, 150, 28, 40),
                new LightingItem(R.string.produzione_interventi_continui, 200, 25, 80),
                new LightingItem(R.string.magazzino_lamine, 50, 0, 20),
                new LightingItem(R.string.fornaci, 200, 25, 20),
                new LightingItem(R.string.laminazione, 300, 25, 40),
                new LightingItem(R.string.piattaforme_pannelli, 300, 22, 80),
                new LightingItem(R.string.test_misurazione, 500, 22, 80),
                new LightingItem(R.string.tunnel_ripostigli, 50, 0, 20)
        }));
        presets.add(new RoomType(R.string.lavorazione_tessile, new LightingItem[]{
                new LightingItem(R.string.zone_lavoro_vasche, 200, 25, 60),
                new LightingItem(R.string.cardatura, 300, 22, 80),
                new LightingItem(R.string.filatura_piegatura, 500, 22, 80),
                new LightingItem(R.string.deformazione_tessitura, 500, 22, 80),
                new LightingItem(R.string.cucitura_ricamo, 750, 22, 80),
                new LightingItem(R.string.disegno_manuale, 750, 22, 90),
                new LightingItem(R.string.finitura_tintura, 500, 22, 80),
                new LightingItem(R.string.essiccamento, 100, 28, 60),
                new LightingItem(R.string.stampa_automatica, 500, 25, 80),
                new LightingItem(R.string.rifinitura_decorazione, 1000, 19, 80),
                new LightingItem(R.string.controllo_tessuto, 1000, 16, 90),
                new LightingItem(R.string.riparazione_invisibile, 1500, 19, 90),
                new LightingItem(R.string.produzione_cappelli, 500, 22, 80)})
        );
        presets.add(new RoomType(R.string.costruzione_veicoli, new LightingItem[]{
                new LightingItem(R.string.telaio_assemblaggio, 500, 19, 80),
                new LightingItem(R.string.verniciatura_lucidatura, 750, 22, 80),
                new LightingItem(R.string.ritocchi, 1000, 19, 90),
                new LightingItem(R.string.tappezzeria, 1000, 19, 80),
                new LightingItem(R.string.ispezioni_finali, 1000, 19, 80)
        }));
        presets.add(new RoomType(R.string.lavorazione_legno, new LightingItem[]{
                new LightingItem(R.string.essiccazione_compensato, 50, 28, 40),
                new LightingItem(R.string.locale_umidificazione, 150, 28, 40),
                new LightingItem(R.string.segheria, 300, 25, 80),
                new LightingItem(R.string.banco_falegname, 300, 25, 80),
                new LightingItem(R.string.lucidatura_veniciatura_artistica, 750, 22, 80),
                new LightingItem(R.string.lavorazione_legno_macchine, 500, 19, 80),
                new LightingItem(R.string.selezione_legno, 750, 22, 80),
                new LightingItem(R.string.intarsio, 750, 22, 90),
                new LightingItem(R.string.controlli_qualita, 1000, 19, 90)
        }));
        presets.add(new RoomType(R.string.uffici, new LightingItem[]{
                new LightingItem(R.string.archiviazione, 300, 19, 80),
                new LightingItem(R.string.scrittura_battitura, 500, 19, 80),
                new LightingItem(R.string.disegno_tecnico, 750, 16, 80),
                new LightingItem(R.string.cad, 500, 19, 80),
                new LightingItem(R.string.sale_conferenza, 500, 19, 80),
                new LightingItem(R.string.zona_reception, 300, 22, 80),
                new LightingItem(R.string.archivi, 200, 25, 80)
        }));
        presets.add(new RoomType(R.string.vendita_dettaglio, new LightingItem[]{
                new LightingItem(R.string.area_vendite, 300, 22, 80),
                new LightingItem(R.string.magazzino, 500, 19, 80),
                new LightingItem(R.string.banco_confezionamento, 500, 19, 80)
        }));
        presets.add(new RoomType(R.string.aree_generali, new LightingItem[]{
                new LightingItem(R.string.hall, 100, 22, 80),
                new LightingItem(R.string.guardaroba, 200, 25, 80),
                new LightingItem(R.string.sale_attesa, 200, 22, 80),
                new LightingItem(R.string.biglietterie, 300, 22, 80)
        }));
        // The dining-room item has lux 0 and glare 0. getLuxText turns a 0 lux into "-" instead of
        // "0", so this entry is shown without a number.
        presets.add(new RoomType(R.string.ristoranti_hotel, new LightingItem[]{
                new LightingItem(R.string.zona_reception, 300, 22, 80),
                new LightingItem(R.string.cucine, 500, 22, 80),
                new LightingItem(R.string.ristoranti_sale_pranzo, 0, 0, 80),
                new LightingItem(R.string.ristoranti_selfservice, 200, 22, 80),
                new LightingItem(R.string.buffet, 300, 22, 80),
                new LightingItem(R.string.sale_conferenza, 500, 19, 80),
                new LightingItem(R.string.corridoi, 100, 20, 80)
        }));
        presets.add(new RoomType(R.string.teatri_cinema, new LightingItem[]{
                new LightingItem(R.string.sale_prova_camerini, 300, 22, 80),
                new LightingItem(R.string.aree_posti_a_sedere, 200, 22, 80),
                new LightingItem(R.string.palco, 300, 25, 80)
        }));
        presets.add(new RoomType(R.string.fiere_mostre, new LightingItem[]{
                new LightingItem(R.string.illuminazione_generale, 300, 22, 80)
        }));
        presets.add(new RoomType(R.string.librerie, new LightingItem[]{
                new LightingItem(R.string.librerie_scaffali, 200, 19, 80),
                new LightingItem(R.string.aree_lettura, 500, 19, 80),
                new LightingItem(R.string.area_contatori, 500, 19, 80)
        }));
        // From here on, some categories come from the public preset methods, which callers can
        // also invoke on their own. Each call returns new objects, so an entry in this list is
        // never the same instance as one fetched separately.
        presets.add(publicParkingPreset());
        presets.add(new RoomType(R.string.scuole_materne, new LightingItem[]{
                new LightingItem(R.string.ricreazione, 300, 22, 80),
                new LightingItem(R.string.dormitorio, 300, 22, 80),
                new LightingItem(R.string.stanze_lavoro, 300, 19, 80)
        }));
        // These 18 helper presets keep the order of the calls, not the order in which the methods
        // are written further down the class.
        presets.add(schoolPreset());
        presets.add(healthcarePreset());
        presets.add(obstetricsPreset());
        presets.add(examRoomPreset());
        presets.add(ophthalmicExamPreset());
        presets.add(audiometryPreset());
        presets.add(ctScanPreset());
        presets.add(deliveryRoomPreset());
        presets.add(treatmentRoomPreset());
        presets.add(operatingRoomPreset());
        presets.add(intensiveCarePreset());
        presets.add(dentalOfficePreset());
        presets.add(pharmacyLabPreset());
        presets.add(decontaminationPreset());
        presets.add(autopsyPreset());
        presets.add(airportPreset());
        presets.add(stationPreset());
        presets.add(residentialPreset());
        // The custom category is always the final element, whatever the database holds. Its items
        // array can be null when reading fails, so code that walks every category must check items
        // before using it.
        presets.add(loadCustomPreset(context));

        // Returns a new mutable ArrayList on each call. Changes a caller makes to it do not reach
        // later calls, because each call rebuilds every category.
        return presets;
    }

    /**
     * Every item here has glare rating 0 and colour rendering 0; only the lux values differ. For
     * example, corridoi_scale gives getLuxText "80".
     */
    public final RoomType residentialPreset() {
        return new RoomType(R.string.abitazioni, new LightingItem[]{
                new LightingItem(R.string.illuminazione_generale, 120, 0, 0),
                new LightingItem(R.string.salone, 200, 0, 0),
                new LightingItem(R.string.camere_letto, 120, 0, 0),
                new LightingItem(R.string.bagni, 150, 0, 0),
                new LightingItem(R.string.corridoi_scale, 80, 0, 0),
                new LightingItem(R.string.cucina, 200, 0, 0),
                new LightingItem(R.string.sala_pranzo, 200, 0, 0),
                new LightingItem(R.string.lavanderia_casa, 200, 0, 0),
        });
    }

    /**
     * Two items: the general item is (500, 19, 80) and the colour-inspection item raises lux to
     * 1000 and colour rendering to 90.
     */
    public final RoomType pharmacyLabPreset() {
        return new RoomType(R.string.laboratori_farmacie, new LightingItem[]{
                new LightingItem(R.string.illuminazione_generale, 500, 19, 80),
                new LightingItem(R.string.ispezioni_colore, 1000, 19, 90),
        });
    }

    /**
     * The second item has a lower lux (50) than the general item (300), so entries within a
     * category are not ordered by lux.
     */
    public final RoomType ctScanPreset() {
        return new RoomType(R.string.locali_tac, new LightingItem[]{
                new LightingItem(R.string.illuminazione_generale, 300, 19, 80),
                new LightingItem(R.string.tac_risonanze, 50, 19, 80),
        });
    }

    /**
     * The hearing-visit item has glare rating 0 with 1000 lux. It is built with the resource
     * constructor, so the 0 is stored directly rather than coming from the database constructor's
     * range fallback.
     */
    public final RoomType audiometryPreset() {
        return new RoomType(R.string.locali_visite_uditive, new LightingItem[]{
                new LightingItem(R.string.illuminazione_generale, 300, 19, 80),
                new LightingItem(R.string.visite_uditive, 1000, 0, 90),
        });
    }

    /**
     * All four items share glare 19 and colour rendering 90. Lux ranges from 20 for the
     * night-observation item to 1000 for the treatment item.
     */
    public final RoomType intensiveCarePreset() {
        return new RoomType(R.string.sala_terapia_intensiva, new LightingItem[]{
                new LightingItem(R.string.illuminazione_generale, 100, 19, 90),
                new LightingItem(R.string.visite_semplici, 300, 19, 90),
                new LightingItem(R.string.visite_trattamenti, 1000, 19, 90),
                new LightingItem(R.string.osservazione_notturna, 20, 19, 90),
        });
    }

    /**
     * Three items: the visit item uses glare 0, and the reading-test item uses glare 16.
     */
    public final RoomType ophthalmicExamPreset() {
        return new RoomType(R.string.locali_visita_oculistica, new LightingItem[]{
                new LightingItem(R.string.illuminazione_generale, 300, 19, 80),
                new LightingItem(R.string.visite_oculistiche, 1000, 0, 90),
                new LightingItem(R.string.test_lettura, 500, 16, 90),
        });
    }

    /**
     * The night-light item has the smallest non-zero lux in this class, 5. getLuxText prints it as
     * "5" because only an exact 0 becomes "-".
     */
    public final RoomType obstetricsPreset() {
        return new RoomType(R.string.ostetricia, new LightingItem[]{
                new LightingItem(R.string.illuminazione_generale, 200, 22, 80),
                new LightingItem(R.string.illuminazione_lettura, 300, 19, 80),
                new LightingItem(R.string.visite_semplici, 300, 19, 80),
                new LightingItem(R.string.visite_trattamenti, 1000, 19, 90),
                new LightingItem(R.string.luci_notturne_osservazione, 5, 0, 80),
                new LightingItem(R.string.bagni_pazienti, 200, 22, 80),
        });
    }

    /**
     * Reuses zone_di_traffico, which is also the name of the first inline category, as an item
     * name. Four of its five items have colour rendering 20.
     */
    public final RoomType publicParkingPreset() {
        return new RoomType(R.string.parcheggi_pubblici, new LightingItem[]{
                new LightingItem(R.string.rampe_giorno, 300, 25, 20),
                new LightingItem(R.string.rampe_notte, 75, 25, 20),
                new LightingItem(R.string.zone_di_traffico, 75, 25, 20),
                new LightingItem(R.string.aree_parcheggio, 75, 0, 20),
                new LightingItem(R.string.biglietterie, 300, 19, 80),
        });
    }

    /**
     * The largest helper preset after the school one, with 11 items. sale_attesa here carries the
     * same (200, 22, 80) values it has in the station and healthcare presets.
     */
    public final RoomType airportPreset() {
        return new RoomType(R.string.aeroporti, new LightingItem[]{
                new LightingItem(R.string.sale_arrivi_partenze, 200, 22, 80),
                new LightingItem(R.string.aree_passaggio_scale, 150, 22, 80),
                new LightingItem(R.string.banco_informazioni, 500, 19, 80),
                new LightingItem(R.string.controllo_documenti, 500, 19, 80),
                new LightingItem(R.string.sale_attesa, 200, 22, 80),
                new LightingItem(R.string.magazzino_bagagli, 200, 25, 80),
                new LightingItem(R.string.controlli_sicurezza, 300, 19, 80),
                new LightingItem(R.string.torre_controllo, 500, 16, 80),
                new LightingItem(R.string.hangar, 500, 22, 80),
                new LightingItem(R.string.aree_test_motori, 500, 22, 80),
                new LightingItem(R.string.aree_misurazione_hangar, 500, 22, 80),
        });
    }

    /**
     * Six items, each with glare 19. Only dermatologia has colour rendering 90; the rest have 80.
     */
    public final RoomType treatmentRoomPreset() {
        return new RoomType(R.string.stanze_trattamento, new LightingItem[]{
                new LightingItem(R.string.dialisi, 500, 19, 80),
                new LightingItem(R.string.dermatologia, 500, 19, 90),
                new LightingItem(R.string.endoscopia, 300, 19, 80),
                new LightingItem(R.string.ingessatura, 500, 19, 80),
                new LightingItem(R.string.bagni_medici, 300, 19, 80),
                new LightingItem(R.string.massaggi_radioterapia, 300, 19, 80),
        });
    }

    /**
     * Same item names as the exam-room preset. The visit item here has colour rendering 80,
     * whereas examRoomPreset uses 90.
     */
    public final RoomType deliveryRoomPreset() {
        return new RoomType(R.string.sale_parto, new LightingItem[]{
                new LightingItem(R.string.illuminazione_generale, 300, 19, 80),
                new LightingItem(R.string.visite_trattamenti, 1000, 19, 80),
        });
    }

    /**
     * The table item has 5000 lux, which formatNumber prints as "5000" with no grouping separator
     * because the pattern is a plain "%d".
     */
    public final RoomType autopsyPreset() {
        return new RoomType(R.string.sale_autopsie, new LightingItem[]{
                new LightingItem(R.string.illuminazione_generale, 500, 19, 90),
                new LightingItem(R.string.tavolo_autopsie, 5000, 0, 90),
        });
    }

    /**
     * Two items with identical values (300, 22, 80); only their name resources differ.
     */
    public final RoomType decontaminationPreset() {
        return new RoomType(R.string.stanze_decontaminazione, new LightingItem[]{
                new LightingItem(R.string.stanze_sterilizzazioni, 300, 22, 80),
                new LightingItem(R.string.stanze_disinfezione, 300, 22, 80),
        });
    }

    /**
     * Both items use glare 19 and colour rendering 90, with lux 500 and 1000.
     */
    public final RoomType examRoomPreset() {
        return new RoomType(R.string.sale_visita, new LightingItem[]{
                new LightingItem(R.string.illuminazione_generale, 500, 19, 90),
                new LightingItem(R.string.visite_trattamenti, 1000, 19, 90),
        });
    }

    /**
     * Three of the four items use glare 0. Two of them reach 5000 lux, the highest value in the
     * catalogue together with the autopsy table.
     */
    public final RoomType dentalOfficePreset() {
        return new RoomType(R.string.studi_dentistici, new LightingItem[]{
                new LightingItem(R.string.illuminazione_generale, 500, 19, 90),
                new LightingItem(R.string.sul_paziente, 1000, 0, 90),
                new LightingItem(R.string.zona_operazione, 5000, 0, 90),
                new LightingItem(R.string.controllo_bianco_denti, 5000, 0, 90),
        });
    }

    /**
     * The first two items use glare 28 with colour rendering 40. The ticket and waiting items drop
     * to 19 and 22 with 80.
     */
    public final RoomType stationPreset() {
        return new RoomType(R.string.stazioni, new LightingItem[]{
                new LightingItem(R.string.banchine_sottopassaggi, 50, 28, 40),
                new LightingItem(R.string.biglietteria_atrio, 200, 28, 40),
                new LightingItem(R.string.biglietti_bagagli, 300, 19, 80),
                new LightingItem(R.string.sale_attesa, 200, 22, 80),
        });
    }

    /**
     * The two corridor items differ only in lux, 200 and 50; the other values are the same.
     */
    public final RoomType healthcarePreset() {
        return new RoomType(R.string.edifici_cura, new LightingItem[]{
                new LightingItem(R.string.sale_attesa, 200, 22, 80),
                new LightingItem(R.string.corridoi_giorno, 200, 22, 80),
                new LightingItem(R.string.corridoi_notte, 50, 22, 80),
                new LightingItem(R.string.sale_giorno, 200, 22, 80),
                new LightingItem(R.string.uffici_personale, 500, 19, 80),
                new LightingItem(R.string.stanze_personale, 300, 19, 80),
        });
    }

    /**
     * The last item is all zeros, so getLuxText shows "-" for it, and both other numeric fields
     * are also 0.
     */
    public final RoomType operatingRoomPreset() {
        return new RoomType(R.string.sala_operatoria, new LightingItem[]{
                new LightingItem(R.string.pre_post_operatoria, 500, 19, 90),
                new LightingItem(R.string.sala_operatoria, 1000, 19, 90),
                new LightingItem(R.string.zona_operazione_100000lux, 0, 0, 0),
        });
    }

    /**
     * The longest list in the class, with 25 items. scale_mobili and corridoi here carry different
     * values from their uses in the first inline category and in the hotel category.
     */
    public final RoomType schoolPreset() {
        return new RoomType(R.string.locali_scolastici, new LightingItem[]{
                new LightingItem(R.string.aule, 300, 19, 80),
                new LightingItem(R.string.aule_serali, 500, 19, 80),
                new LightingItem(R.string.aree_lettura, 500, 19, 80),
                new LightingItem(R.string.lavagne, 500, 19, 80),
                new LightingItem(R.string.tavoli_dimostrazioni, 500, 19, 80),
                new LightingItem(R.string.sale_arte, 500, 19, 80),
                new LightingItem(R.string.sale_arte_scuole_arte, 750, 19, 90),
                new LightingItem(R.string.stanze_disegno_tecnico, 750, 16, 80),
                new LightingItem(R.string.stanze_pratica, 500, 19, 80),
                new LightingItem(R.string.stanze_lavoro_artigianale, 500, 19, 80),
                new LightingItem(R.string.seminari, 500, 19, 80),
                new LightingItem(R.string.sale_musicali, 300, 18, 80),
                new LightingItem(R.string.stanze_computer, 300, 19, 80),
                new LightingItem(R.string.laboratori_linguistici, 300, 19, 80),
                new LightingItem(R.string.aule_preparazione, 500, 22, 80),
                new LightingItem(R.string.ingresso, 200, 22, 80),
                new LightingItem(R.string.corridoi, 100, 25, 80),
                new LightingItem(R.string.scale_mobili, 150, 25, 80),
                new LightingItem(R.string.aule_assemblee, 200, 22, 80),
                new LightingItem(R.string.sale_professori, 300, 19, 80),
                new LightingItem(R.string.librerie_scaffali, 200, 19, 80),
                new LightingItem(R.string.magazzino, 100, 25, 80),
                new LightingItem(R.string.attrezzature_sportive, 300, 22, 80),
                new LightingItem(R.string.mense_scolastiche, 200, 22, 80),
                new LightingItem(R.string.cucine, 500, 22, 80),
        });
    }

    // User-defined entries from the database; items stay null if it can't be read
    public final RoomType loadCustomPreset(Context context) {
        // Left unassigned on purpose. Every path below either assigns it (loaded entries or null)
        // or throws, so the compiler's definite-assignment check holds.
        LightingItem[] items;
        // A new database helper is created per call, and it is always closed in the finally block
        // below, so no connection outlives this method.
        CustomLuxDatabase database = new CustomLuxDatabase(context);
        try {
            // open must run before loadAll. If open throws SQLiteException, loadAll is skipped and
            // control goes to the catch block.
            database.open();
            items = database.loadAll();
        } catch (SQLiteException e) {
            // Failure yields null, not an empty array. This is how a read error is told apart from
            // a database that has no rows, and callers see it as a null items field.
            items = null;
            // The exception is only printed. The method still returns a custom category, so
            // getPresets always gets its final element.
            e.printStackTrace();
        } finally {
            // Runs after success, after the SQLiteException handler, and before any other
            // exception leaves the method. Any exception other than SQLiteException still
            // propagates to the caller of getPresets.
            database.database.close();
        }
        // Wraps whatever was loaded, or null, under the custom category name.
        return new RoomType(R.string.personalizzato, items);
    }

    /**
     * A non-static inner class, so each instance keeps a reference to the RoomPresets that created
     * it. The package-private constructor means only code in this package can build one.
     */
    public class RoomType {
        /**
         * A string resource id for the category title. It is non-zero for every category built in
         * this class.
         */
        public final int nameRes;
        /**
         * Assigned by reference in the constructor, so callers share the array that was passed in.
         * It can be null only for the custom category.
         */
        public final LightingItem[] items;

        //constructor
        RoomType(int nameRes, LightingItem[] items) {
            this.nameRes = nameRes;
            this.items = items;
        }
    }

    /**
     * Static, so items can be built without a RoomPresets instance, which the database loader can
     * use. An item is named either by nameRes or by text, and getName decides which one to use.
     */
    public static class LightingItem {
        /**
         * Set only by the five-argument constructor. It stays 0 for built-in items.
         */
        public long id;
        /**
         * Free-text name, used when nameRes is 0. It stays null for items built from a resource.
         */
        public String text;
        /**
         * Non-zero selects the resource name in getName. The five-argument constructor never sets
         * it, so it stays 0 there.
         */
        public int nameRes;
        /**
         * Never validated by either constructor. A value of 0 is shown as "-" by getLuxText.
         */
        public final int lux;
        /**
         * Either 0 or a value from 10 to 30 when built from the database. It is stored unchecked
         * when built from a resource.
         */
        public final int glareRating;
        /**
         * Either a value from 0 to 100 when built from the database. It is stored unchecked when
         * built from a resource.
         */
        public final int colorRendering;

        //constructor
        public LightingItem(long id, String text, int lux, int glareRating, int colorRendering) {
            this.id = id;
            this.text = text;
            this.lux = lux;

            // Any rating outside the closed range 10 to 30 becomes 0. For example, 9 and 31 both
            // store 0, while 10 and 30 are kept.
            if (glareRating < 10 || glareRating > 30) {
                glareRating = 0;
            }
            this.glareRating = glareRating;

            // Values below 0 or above 100 become 0. For example, -1 stores 0, and 100 is kept.
            if (colorRendering < 0 || colorRendering > 100) {
                colorRendering = 0;
            }
            this.colorRendering = colorRendering;
        }

        //constructor
        public LightingItem(int nameRes, int lux, int glareRating, int colorRendering) {
            this.nameRes = nameRes;
            this.lux = lux;
            this.glareRating = glareRating;
            this.colorRendering = colorRendering;
        }

        /**
         * Formats only the lux field. A lux of 0 yields "-", and 750 yields "750".
         */
        public String getLuxText() {
            return formatNumber(lux);
        }

        /**
         * Returns "-" for exactly 0. Any other value, negative ones included, is printed as a
         * decimal integer, so -5 becomes "-5".
         */
        public final String formatNumber(int number) {
            // Locale.ENGLISH keeps ASCII digits whatever the device locale is. The "%d" pattern
            // adds no thousands separator, so 1500 stays "1500".
            return (number != 0) ? String.format(Locale.ENGLISH, "%d", number) : "-";
        }

        /**
         * Uses the resource string when nameRes is non-zero, and otherwise the free text. For a
         * database item this is text, which can be null if the row held none.
         */
        public String getName(Context context) {
            return nameRes != 0 ? context.getString(nameRes) : text;
        }
    }
}
