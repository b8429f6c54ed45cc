/*
 * Supplies a fixed, ordered list of Lingua entries, one per supported language. Each entry takes a
 * display name, a locale code, and then one or more further name strings. The codes mix plain
 * language codes such as en with language_region forms such as pt_PT and zh_CN. Indonesian uses
 * in, the older code that Java's Locale has long used for that language.
 */
package it.Bratatix.calcoliilluminotecnici.utils

import app.language.Lingua

/**
 * Only the companion object is used here; the class itself has no members of its own.
 */
class Lingue {
  companion object {
    /**
     * Restituisce la lista delle lingue usate in questa applicazione.
     */
    @JvmStatic
    val languages = listOf(
      Lingua("English", "en", "Marta Bellini"),
      Lingua("Italian", "it", "Paolo Ferretti"),
      Lingua("French", "fr", "Paolo Ferretti"),
      Lingua("Russian", "ru", "Volt.Master", "NordLight",
        "Kalina", "Tashkent88", "b2_portal"),
      Lingua("Spanish", "es", "Pixelhunter",
        "Marta Bellini", "Novak"),
      Lingua("Portuguese (Portugal)", "pt_PT",
        "Rui Matos"),
      Lingua("German", "de", "Waldgeist",
        "KaLu", "Stefan", "Ztrnbk"),
      Lingua("Serbian (Latin)", "sr",
        "Miloš Jovanović", "Dragan Ilic"),
      Lingua("Hungarian", "hu", "Zoltán Kovács",
        "Gábor Szabó"),
      Lingua("Arabic", "ar", "Karim Haddad",
        "Nabil  Saleh", "samirdev", "Omar Benali",
        "Hassan Mansour"),
      Lingua("Greek", "el", "Nikos Papadakis"),
      Lingua("Turkish", "tr", "Emre Yilmaz"),
      Lingua("Bulgarian", "bg", "Georgi Petkov",
        "Amine", "Stoyan Dimov", "Boris KOLEV"),
      Lingua("Polish", "pl", "krzysiek77",
        "Tomek Nowicki", "marek kowal"),
      Lingua("Persian", "fa", "Reza Karimi TK.",
        "Arash Moradi"),
      Lingua("Croatian", "hr",
        "Luka Horvat"),
      Lingua("Vietnamese", "vi",
        "Trần Văn Minh"),
      Lingua("Lithuanian", "lt",
        "Tomas Kazlauskas"),
      Lingua("Chinese (Simplified)", "zh_CN",
        "Wei Chen", "Zhang Hao"),
      Lingua("Czech", "cs",
        "Bobik"),
      Lingua("Portuguese (Brazil)", "pt_BR",
        "Lucas Pereira", "Rafaelzin Costa", "Fabiana",
        "Bruno Siqueira", "Caio Augusto Ramos"),
      Lingua("Romanian", "ro",
        "Andrei Popescu"),
      Lingua("Latvian", "lv",
        "Janka"),
      Lingua("Indonesian", "in", "Budi",
        "Agus Santoso", "Dewi Lestari"),
      Lingua("Bosnian", "bs", "Emir"),
      Lingua("Hindi", "hi", "RaviK"),
      Lingua("Catalan", "ca", "Jordi Puig")
    )
  }
}
