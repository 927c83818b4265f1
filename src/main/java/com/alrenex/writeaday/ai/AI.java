/*
 * Picks a drawable to illustrate an entry title by testing the title against a table of localized
 * keyword strings, each paired with an icon resource. The table is rebuilt from the context's
 * resources on every call and scanned in order, so the first entry whose term appears as a whole
 * word decides the icon. Titles that are empty or that match nothing yield -1, and so does a term
 * that breaks the regex.
 */
package com.alrenex.writeaday.ai;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.alrenex.writeaday.LocaleHelper;
import com.alrenex.writeaday.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

/**
 * Holds only static members, and getIconId is the entry point.
 */
public class AI {

  /**
   * Pairs one search term with the drawable resource shown when that term matches; both fields are
   * public and mutable.
   */
  public static class Detect {
    public String term;
    public int iconId;

    public Detect(String term, int iconId) {
      this.term = term;
      this.iconId = iconId;
    }
  }

  /**
   * Returns the drawable id for the first matching term, or -1 when the title is null or empty,
   * when no term matches, or when compiling or matching throws. The Context is used only to read
   * the string resources.
   */
  public static int getIconId(Context context, String string) {
    // TextUtils.isEmpty treats null and an empty string alike, so a null title returns -1 without
    // touching the resources.
    if (TextUtils.isEmpty(string)) {
      Timber.d("Entry title is empty...exiting out of AI icon helper method", new Object[0]);
      return -1;
    }
    // -1 is the sentinel for no icon, and it stays unchanged unless a pattern matches.
    int icon = -1;

    // getString resolves in the context's current configuration, so the terms follow the app's
    // locale and a translated title is tested against translated terms.
    Resources res = context.getResources();
    Timber.d(LocaleHelper.getLocale().getLanguage() + " iso3: " + LocaleHelper.Companion.getLocale().getISO3Language(), new Object[0]);
    // Array order is the match priority: a title containing two terms gets the icon of whichever
    // term appears first here, regardless of where the terms sit in the title. The entries are
    // built fresh on each call.
    Detect[] detectables = {
      new Detect(res.getString(R.string.ai_guitar), R.drawable.ic_instrument_guitar),
      new Detect(res.getString(R.string.ai_youtube), R.drawable.ic_social_video_youtube_clip),
      new Detect(res.getString(R.string.ai_medicine), R.drawable.ic_pill),
      new Detect(res.getString(R.string.ai_food), R.drawable.ic_food),
      new Detect(res.getString(R.string.ai_wokeup), R.drawable.ic_weather_sunny),
      new Detect(res.getString(R.string.ai_coffee), R.drawable.ic_coffee_cup_hot),
      new Detect(res.getString(R.string.ai_write), R.drawable.ic_pencil_2),
      new Detect(res.getString(R.string.ai_reading), R.drawable.ic_book_book_pages),
      new Detect(res.getString(R.string.ai_sleep), R.drawable.ic_sleep),
      new Detect(res.getString(R.string.ai_school), R.drawable.ic_read_glasses),
      new Detect(res.getString(R.string.ai_fuck), R.drawable.ic_dog_poop),
      new Detect(res.getString(R.string.ai_love), R.drawable.ic_love_it_circle),
      new Detect(res.getString(R.string.ai_fitness), R.drawable.ic_fitness_dumbbell_lift),
      new Detect(res.getString(R.string.ai_bike), R.drawable.ic_bike),
      new Detect(res.getString(R.string.ai_video), R.drawable.ic_meeting_camera),
      new Detect(res.getString(R.string.ai_snapchat), R.drawable.ic_social_media_snapchat),
      new Detect(res.getString(R.string.ai_rain), R.drawable.ic_weather_rainy),
      new Detect(res.getString(R.string.ai_night), R.drawable.ic_music_genre_moon_night),
      new Detect(res.getString(R.string.ai_bus), R.drawable.ic_bus_2),
      new Detect(res.getString(R.string.ai_sun), R.drawable.ic_brightness),
      new Detect(res.getString(R.string.ai_bus), R.drawable.ic_bridge),
      new Detect(res.getString(R.string.ai_experiment), R.drawable.ic_flask_outline),
      new Detect(res.getString(R.string.ai_wine), R.drawable.ic_glass_tulip),
      new Detect(res.getString(R.string.ai_walk), R.drawable.ic_walk),
      new Detect(res.getString(R.string.ai_swim), R.drawable.ic_swim),
      new Detect(res.getString(R.string.ai_brush), R.drawable.ic_brush),
      new Detect(res.getString(R.string.ai_drinks), R.drawable.ic_drinks),
      new Detect(res.getString(R.string.ai_tree), R.drawable.ic_tree),
      new Detect(res.getString(R.string.ai_file_document), R.drawable.ic_pencil_write),
      new Detect(res.getString(R.string.ai_train), R.drawable.ic_railroad_fast_train),
      new Detect(res.getString(R.string.ai_cash), R.drawable.ic_currency_dollar_circle),
      new Detect(res.getString(R.string.ai_mail), R.drawable.ic_send_email_envelope),
      new Detect(res.getString(R.string.ai_glass_mug), R.drawable.ic_coffee_mug),
      new Detect(res.getString(R.string.ai_beer), R.drawable.ic_beer_mug),
      new Detect(res.getString(R.string.ai_glass), R.drawable.ic_glass),
      new Detect(res.getString(R.string.ai_trash), R.drawable.ic_bin_2),
      new Detect(res.getString(R.string.ai_phone), R.drawable.ic_phone_circle),
      new Detect(res.getString(R.string.ai_airplane), R.drawable.ic_plane),
      new Detect(res.getString(R.string.ai_headphones), R.drawable.ic_headphones_2),
      new Detect(res.getString(R.string.ai_building), R.drawable.ic_hotel),
      new Detect(res.getString(R.string.ai_church), R.drawable.ic_church),
      new Detect(res.getString(R.string.ai_fish), R.drawable.ic_history_fish),
      new Detect(res.getString(R.string.ai_sad), R.drawable.ic_sad),
      new Detect(res.getString(R.string.ai_anchor), R.drawable.ic_anchor),
      new Detect(res.getString(R.string.ai_bug), R.drawable.ic_computer_bug_1),
      new Detect(res.getString(R.string.ai_taco), R.drawable.ic_fast_food_tacos),
      new Detect(res.getString(R.string.ai_dinner), R.drawable.ic_room_service_bring_plate),
      new Detect(res.getString(R.string.ai_android), R.drawable.ic_android),
      new Detect(res.getString(R.string.ai_noodle), R.drawable.ic_asian_food_noodles),
      new Detect(res.getString(R.string.ai_birthday), R.drawable.ic_cake_birthday),
      new Detect(res.getString(R.string.ai_meditation), R.drawable.ic_religion_islam_pray),
      new Detect(res.getString(R.string.ai_breakfast), R.drawable.ic_breakfast_bread_toast),
      new Detect(res.getString(R.string.ai_taxi), R.drawable.ic_taxi_1),
      new Detect(res.getString(R.string.ai_brain), R.drawable.ic_study_brain_1),
      new Detect(res.getString(R.string.ai_wrap), R.drawable.ic_fast_food_wrap),
      new Detect(res.getString(R.string.ai_shop), R.drawable.ic_shop_street_sign),
      new Detect(res.getString(R.string.ai_beach), R.drawable.ic_beach_sun_birds),
      new Detect(res.getString(R.string.ai_dog), R.drawable.ic_dog),
      new Detect(res.getString(R.string.ai_song), R.drawable.ic_playlist_songs_1),
      new Detect(res.getString(R.string.ai_chicken), R.drawable.ic_chicken_hatch),
      new Detect(res.getString(R.string.ai_bird), R.drawable.ic_wild_bird),
      new Detect(res.getString(R.string.ai_park), R.drawable.ic_outdoors_barbeque),
      new Detect(res.getString(R.string.ai_burger), R.drawable.ic_fast_food_double_burger),
      new Detect(res.getString(R.string.ai_bed), R.drawable.ic_hotel_bed),
      new Detect(res.getString(R.string.ai_shrimp), R.drawable.ic_shellfish_shrimp),
      new Detect(res.getString(R.string.ai_projects), R.drawable.ic_presentation_projector_screen_bars),
      new Detect(res.getString(R.string.ai_keyboard), R.drawable.ic_programming_keyboard_type),
      new Detect(res.getString(R.string.ai_code), R.drawable.ic_streamline_icon_programming_keyboard_type),
      new Detect(res.getString(R.string.ai_lead), R.drawable.ic_streamline_icon_famous_character_star_badge),
      new Detect(res.getString(R.string.ai_discussion), R.drawable.ic_streamline_icon_messages_people_person_bubble_square)
    };

    // Whole-word, case-insensitive match; a translated term that is not a valid regex stops the search
    try {
      // Because the loop breaks on the first match, later entries are never compiled. An exception
      // can therefore only arise before any match, and the method then returns -1.
      for (Detect d : detectables) {
        // matches() must cover the whole title, which the leading and trailing .* allow wherever
        // the term sits. The \b on each side demands word boundaries, and (?i) ignores case: for a
        // term run, Morning Run matches but Running late does not. A title containing a line break
        // never matches, because .* does not cross line terminators.
        Pattern p = Pattern.compile("(?i).*\\b" + d.term + "\\b.*");
        Matcher m = p.matcher(string);
        if (m.matches()) {
          icon = d.iconId;
          break;
        }
      }

    } catch (Exception e) {
      // The error is only logged, without the exception itself, and control falls through to the
      // return with icon still -1.
      Timber.e("This is most likely a poorly translated string", new Object[0]);
    }
    return icon;
  }
}
