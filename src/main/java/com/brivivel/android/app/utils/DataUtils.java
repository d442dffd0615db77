/*
 * Turns flat lists of sponsors, speakers, exhibitors, sessions and event cards into display
 * sections. Each result is a SortedData: an ordered list of group names plus a map from each name
 * to its items. The sponsor, speaker and exhibitor sorts choose their grouping from the feature's
 * sorting string: first-letter initials, configured levels, groups or categories with a trailing
 * Uncategorized section, or a single MANUAL group. They then drop empty groups and order the items
 * in each group with PriorityComparator. Sessions are grouped by UTC start time and event cards by
 * month and year, and a separate helper maps a group name to a map pin drawable.
 */
package com.brivivel.android.app.utils;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Pair;

import com.brivivel.android.app.R;
import com.brivivel.android.app.model.features.HasPriority;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.model.features.guide.list.ExhibitorsFeature;
import com.brivivel.android.app.model.features.guide.list.SpeakersFeature;
import com.brivivel.android.app.model.features.guide.list.SponsorsFeature;
import com.brivivel.android.app.model.features.items.Exhibitor;
import com.brivivel.android.app.model.features.items.Group;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.model.features.items.Speaker;
import com.brivivel.android.app.model.features.items.Sponsor;
import com.brivivel.android.app.providers.ReactiveDataFacade.EventCardTuple;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class DataUtils {

  /**
   * This group key is used when items are not split: for manual sorting, or when no levels, groups
   * or categories are configured.
   */
  public static final String MANUAL = "MANUAL";

  /**
   * Section layout: groups gives the section order, and data maps each group name to its items.
   * Every sort method keeps each name in groups present as a key in data.
   */
  public static class SortedData<T> {
    public Map<String, List<T>> data;
    public List<String> groups;
  }

  /**
   * Orders items by one entry of their priority map. It uses the key given as sorting, or "manual"
   * when that key is null or empty.
   */
  public static class PriorityComparator<T extends HasPriority> implements Comparator<T> {

    /**
     * This is null when the no-arg constructor is used, which selects the "manual" entry.
     */
    private String mSorting;

    public PriorityComparator() {
    }

    public PriorityComparator(String sorting) {
      this.mSorting = sorting;
    }

    @Override
    public int compare(T lhs, T rhs) {
      int i = 0;
      // If either item has no priority map, or either value is missing, the pair compares as
      // equal. Collections.sort is stable, so such items keep their input order.
      if (lhs.getPriority() != null && rhs.getPriority() != null) {
        // Example: with sorting "level" and priorities {level: 2.0} and {level: 5.0}, the result
        // is negative, so the first item comes first.
        Double ld = TextUtils.isEmpty(mSorting) ? lhs.getPriority().get("manual") : lhs.getPriority().get(mSorting);
        Double rd = TextUtils.isEmpty(mSorting) ? rhs.getPriority().get("manual") : rhs.getPriority().get(mSorting);
        if (ld != null && rd != null) i = ld.compareTo(rd);
      }
      return i;
    }
  }

  /**
   * Sponsors are grouped by sponsorsFeature.sorting: company initial, website initial, configured
   * levels, or otherwise one MANUAL group. The sorting string must be non-null, because a switch
   * on a null String throws NullPointerException.
   */
  public static SortedData<Sponsor> sortSponsors(List<Sponsor> items, SponsorsFeature sponsorsFeature) {
    SortedData<Sponsor> sortedSponsors = new SortedData<>();
    switch (sponsorsFeature.sorting) {

      case "company":
        sortedSponsors.groups = new ArrayList<>();
        sortedSponsors.data = new HashMap<>();
        for (Sponsor sponsor : items) {
          String company;
          // The key is the uppercased first character, so "acme" goes under "A". A null or empty
          // company goes under "<None>".
          if (TextUtils.isEmpty(sponsor.company)) {
            company = "<None>";
          } else {
            company = ("" + sponsor.company.charAt(0)).toUpperCase();
          }
          // The contains check keeps one entry per key, in first-seen order. The company groups
          // are then sorted as strings, which puts "<None>" ahead of the uppercase letters because
          // '<' comes before 'A'.
          if (!sortedSponsors.groups.contains(company)) {
            sortedSponsors.groups.add(company);
            sortedSponsors.data.put(company, new ArrayList<>());
          }
          sortedSponsors.data.get(company).add(sponsor);
        }
        //simple sorting for A-Z groups
        Collections.sort(sortedSponsors.groups);
        break;

      // Unlike company, the website groups are not sorted afterwards. They stay in the order in
      // which their first sponsor appears.
      case "website":
        sortedSponsors.groups = new ArrayList<>();
        sortedSponsors.data = new HashMap<>();
        for (Sponsor sponsor : items) {
          String company;
          if (TextUtils.isEmpty(sponsor.website)) {
            company = "<None>";
          } else {
            company = ("" + sponsor.website.charAt(0)).toUpperCase();
          }
          if (!sortedSponsors.groups.contains(company)) {
            sortedSponsors.groups.add(company);
            sortedSponsors.data.put(company, new ArrayList<>());
          }
          sortedSponsors.data.get(company).add(sponsor);
        }
        break;

      case "level":
        sortedSponsors.groups = new ArrayList<>();
        sortedSponsors.data = new HashMap<>();
        // The caller's items list itself becomes the MANUAL group, so the priority sort at the end
        // reorders that list in place.
        if (sponsorsFeature.levels == null || sponsorsFeature.levels.isEmpty()) {
          sortedSponsors.groups.add(MANUAL);
          sortedSponsors.data.put(MANUAL, items);
        } else {

          // levelList is the feature's own list, so sorting it by "manual" priority reorders
          // sponsorsFeature.levels in place. That sorted order sets the section order.
          List<SponsorsFeature.Level> levelList = sponsorsFeature.levels;

          //sort levels
          Collections.sort(levelList, new PriorityComparator());

          //fill level groups with their sponsors
          for (SponsorsFeature.Level level : levelList) {
            sortedSponsors.groups.add(level.name);
            sortedSponsors.data.put(level.name, new ArrayList<>());
            for (Sponsor sponsor : items) {

              // Sponsors on several levels appear in each of those groups. Sponsors with a null
              // level list are skipped here and handled by the check below.
              if (sponsor.getLevels() != null && sponsor.getLevels().contains(level.id)) {
                sortedSponsors.data.get(level.name).add(sponsor);
              }
            }
          }

          // Uncategorized comes after all level groups. Sponsors whose level ids match no
          // configured level are placed in no group.
          sortedSponsors.groups.add("Uncategorized");
          sortedSponsors.data.put("Uncategorized", new ArrayList<Sponsor>());

          for (Sponsor sponsor : items) {
            // A sponsor counts as uncategorized when its level list is null, is empty, or starts
            // with a null id.
            if (sponsor.getLevels() == null || sponsor.getLevels().isEmpty() || sponsor.getLevels().get(0) == null) {
              sortedSponsors.data.get("Uncategorized").add(sponsor);
            }
          }


        }

        break;

      default:
        sortedSponsors.groups = new ArrayList<>();
        sortedSponsors.groups.add(MANUAL);
        sortedSponsors.data = new HashMap<>();
        sortedSponsors.data.put(MANUAL, items);
    }

    //remove empty groups
    for (String group : new ArrayList<>(sortedSponsors.groups)) {
      // The loop walks a copy of groups, so removing names from the real list does not disturb the
      // iteration. Each name in groups has a list, so get never returns null here. With no items,
      // every group is dropped and the result is empty.
      if (sortedSponsors.data.get(group).isEmpty()) {
        sortedSponsors.data.remove(group);
        sortedSponsors.groups.remove(group);
      }
    }

    //sort items in groups
    for (String group : sortedSponsors.groups) {
      // Items in each group are ordered by the priority entry named by the sorting string. Company
      // groups use the "company" entry, and level groups use "level".
      Collections.sort(sortedSponsors.data.get(group), new PriorityComparator(sponsorsFeature.sorting));
    }

    return sortedSponsors;
  }

  /**
   * Follows the same flow as sortSponsors. Speakers are grouped by first-name or last-name initial
   * (both sorted A-Z), by configured speaker groups plus Uncategorized, or into one MANUAL group.
   */
  public static SortedData<Speaker> sortSpeakers(List<Speaker> items, SpeakersFeature speakersFeature) {
    SortedData<Speaker> sortedSpeakers = new SortedData<>();
    switch (speakersFeature.sorting) {

      case "firstName":
        sortedSpeakers.groups = new ArrayList<>();
        sortedSpeakers.data = new HashMap<>();
        for (Speaker speaker : items) {
          String firstName;
          if (TextUtils.isEmpty(speaker.firstName)) {
            firstName = "<None>";
          } else {
            firstName = ("" + speaker.firstName.charAt(0)).toUpperCase();
          }
          if (!sortedSpeakers.groups.contains(firstName)) {
            sortedSpeakers.groups.add(firstName);
            sortedSpeakers.data.put(firstName, new ArrayList<>());
          }
          sortedSpeakers.data.get(firstName).add(speaker);
        }
        //simple sorting for A-Z groups
        Collections.sort(sortedSpeakers.groups);
        break;

      case "lastName":
        sortedSpeakers.groups = new ArrayList<>();
        sortedSpeakers.data = new HashMap<>();
        for (Speaker speaker : items) {
          String lastName;
          if (TextUtils.isEmpty(speaker.lastName)) {
            lastName = "<None>";
          } else {
            lastName = ("" + speaker.lastName.charAt(0)).toUpperCase();
          }
          if (!sortedSpeakers.groups.contains(lastName)) {
            sortedSpeakers.groups.add(lastName);
            sortedSpeakers.data.put(lastName, new ArrayList<>());
          }
          sortedSpeakers.data.get(lastName).add(speaker);
        }
        //simple sorting for A-Z groups
        Collections.sort(sortedSpeakers.groups);
        break;

      case "group":
        sortedSpeakers.groups = new ArrayList<>();
        sortedSpeakers.data = new HashMap<>();
        if (speakersFeature.groups == null || speakersFeature.groups.isEmpty()) {
          sortedSpeakers.groups.add(MANUAL);
          sortedSpeakers.data.put(MANUAL, items);
        } else {

          // Sorting groupsList by "manual" priority reorders speakersFeature.groups itself.
          List<com.brivivel.android.app.model.features.items.Group> groupsList = speakersFeature.groups;

          //sort groups
          Collections.sort(groupsList, new PriorityComparator());

          //fill groups with their speakers
          for (Group group : groupsList) {
            sortedSpeakers.groups.add(group.name);
            sortedSpeakers.data.put(group.name, new ArrayList<>());
            for(Speaker speaker : items) {
              // Speakers with a null group list are skipped here. A speaker in several groups is
              // listed under each of them.
              if (speaker.getGroup() != null && speaker.getGroup().contains(group.id)) {
                sortedSpeakers.data.get(group.name).add(speaker);
              }
            }
          }

          //add Uncategorized group with empty tag list
          sortedSpeakers.groups.add("Uncategorized");
          sortedSpeakers.data.put("Uncategorized", new ArrayList<>());
          // Speakers whose group ids match none of the configured groups appear in no section.
          for(Speaker speaker : items) {
            if (speaker.getGroup() == null || speaker.getGroup().isEmpty() || speaker.getGroup().get(0) == null) {
              sortedSpeakers.data.get("Uncategorized").add(speaker);
            }
          }

        }

        break;

      default:
        sortedSpeakers.groups = new ArrayList<>();
        sortedSpeakers.groups.add(MANUAL);
        sortedSpeakers.data = new HashMap<>();
        sortedSpeakers.data.put(MANUAL, items);
    }

    //remove empty groups
    for (String group : new ArrayList<>(sortedSpeakers.groups)) {
      if (sortedSpeakers.data.get(group).isEmpty()) {
        sortedSpeakers.data.remove(group);
        sortedSpeakers.groups.remove(group);
      }
    }

    //sort items in groups
    for (String group : sortedSpeakers.groups) {
      Collections.sort(sortedSpeakers.data.get(group), new PriorityComparator(speakersFeature.sorting));
    }

    return sortedSpeakers;
  }

  /**
   * Exhibitors are grouped by company initial (sorted A-Z), by configured categories plus
   * Uncategorized, or into one MANUAL group. There is no website case.
   */
  public static SortedData<Exhibitor> sortExhibitors(List<Exhibitor> items, ExhibitorsFeature exhibitorsFeature) {
    SortedData<Exhibitor> sortedExhibitors = new SortedData<>();
    switch (exhibitorsFeature.sorting) {

      case "company":
        sortedExhibitors.groups = new ArrayList<>();
        sortedExhibitors.data = new HashMap<>();
        for (Exhibitor exhibitor : items) {
          String company;
          if (TextUtils.isEmpty(exhibitor.company)) {
            company = "<None>";
          } else {
            company = ("" + exhibitor.company.charAt(0)).toUpperCase();
          }
          if (!sortedExhibitors.groups.contains(company)) {
            sortedExhibitors.groups.add(company);
            sortedExhibitors.data.put(company, new ArrayList<>());
          }
          sortedExhibitors.data.get(company).add(exhibitor);
        }
        //simple sorting for A-Z groups
        Collections.sort(sortedExhibitors.groups);
        break;

      case "category":
        sortedExhibitors.groups = new ArrayList<>();
        sortedExhibitors.data = new HashMap<>();
        if (exhibitorsFeature.categories == null || exhibitorsFeature.categories.isEmpty()) {
          sortedExhibitors.groups.add(MANUAL);
          sortedExhibitors.data.put(MANUAL, items);
        } else {

          // Sorting reorders exhibitorsFeature.categories in place, and that order sets the
          // section order.
          List<com.brivivel.android.app.model.features.items.Group> groupsList = exhibitorsFeature.categories;

          //sort groups
          Collections.sort(groupsList, new PriorityComparator());

          //fill groups with their exhibitors
          for (Group group : groupsList) {
            sortedExhibitors.groups.add(group.name);
            sortedExhibitors.data.put(group.name, new ArrayList<>());
            for(Exhibitor exhibitor : items) {
              // Exhibitors with a null category list are skipped here. Exhibitors in several
              // categories repeat across sections.
              if (exhibitor.getCategories() != null && exhibitor.getCategories().contains(group.id)) {
                sortedExhibitors.data.get(group.name).add(exhibitor);
              }
            }
          }

          //add Uncategorized group with empty tag list
          sortedExhibitors.groups.add("Uncategorized");
          sortedExhibitors.data.put("Uncategorized", new ArrayList<>());
          for(Exhibitor exhibitor : items) {
            if (exhibitor.getCategories() == null || exhibitor.getCategories().isEmpty() || exhibitor.getCategories().get(0) == null) {
              sortedExhibitors.data.get("Uncategorized").add(exhibitor);
            }
          }

        }

        break;

      default:
        sortedExhibitors.groups = new ArrayList<>();
        sortedExhibitors.groups.add(MANUAL);
        sortedExhibitors.data = new HashMap<>();
        sortedExhibitors.data.put(MANUAL, items);
    }

    //remove empty groups
    for (String group : new ArrayList<>(sortedExhibitors.groups)) {
      if (sortedExhibitors.data.get(group).isEmpty()) {
        sortedExhibitors.data.remove(group);
        sortedExhibitors.groups.remove(group);
      }
    }

    //sort items in groups
    for (String group : sortedExhibitors.groups) {
      Collections.sort(sortedExhibitors.data.get(group), new PriorityComparator(exhibitorsFeature.sorting));
    }

    return sortedExhibitors;
  }

  /**
   * Sessions are grouped under their start time of day, formatted in UTC. Every session needs a
   * non-null startTime. No empty-group pass is needed, because every header comes from at least
   * one session.
   */
  public static SortedData<Session> sortSessions(Context context, List<Session> sessions, ScheduleFeature feature) {
    SortedData<Session> sessionSortedData = new SortedData<>();
    sessionSortedData.groups = new ArrayList<>();
    sessionSortedData.data = new HashMap<>();

    List<Pair<Date, String>> headers = new ArrayList<>();

    Calendar calendar = Calendar.getInstance();
    calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
    for (Session session : sessions) {
      String header = DateUtils.formatDateTime(context, session.startTime.getTime(),
          DateUtils.FORMAT_SHOW_TIME
              | DateUtils.FORMAT_UTC
      );

      calendar.setTime(session.startTime);
      int hour = calendar.get(Calendar.HOUR_OF_DAY);

      Pair<Date, String> headerTuple = Pair.create(session.startTime, header);

      // Two pairs are equal only when both the Date and the text match. Sessions at the same
      // instant share one pair, while the same time on different days gives separate pairs.
      if (!headers.contains(headerTuple)) {
        headers.add(headerTuple);
      }
    }

    //sort headers by start time
    Collections.sort(headers, (lhs, rhs) -> lhs.first.compareTo(rhs.first));

    // The headers were sorted by full start instant, so each header's position follows the
    // earliest session that produced it. Example: sessions at 10:00 on day one and 9:00 on day two
    // give the sections 10:00 then 9:00.
    for (Pair<Date, String> header : headers) {
      if (!sessionSortedData.groups.contains(header.second)) {
        sessionSortedData.groups.add(header.second);
      }
      // When header text repeats, put replaces the still empty list, and the text is added to
      // groups only once.
      sessionSortedData.data.put(header.second, new ArrayList<>());
    }

    for (Session session : sessions) {
      String header = DateUtils.formatDateTime(context, session.startTime.getTime(),
          DateUtils.FORMAT_SHOW_TIME
              | DateUtils.FORMAT_UTC
      );
      // The header is rebuilt with the same flags as in the first pass, so the lookup always finds
      // the list created above.
      sessionSortedData.data.get(header).add(session);
    }

    //sort items in groups
    for (String group : sessionSortedData.groups) {
      // The no-arg comparator orders the sessions within one time by their "manual" priority.
      Collections.sort(sessionSortedData.data.get(group), new PriorityComparator());
    }

    return sessionSortedData;
  }

  /**
   * Picks a map pin drawable by searching the lowercased group name for keywords in a fixed order,
   * and the first hit wins. "Hotel Bar" gets the hotel pin, and "Barn" matches "bar". Names with
   * no keyword get the venue pin. The name must be non-null.
   */
  public static int getPinDrawableFromGroup(Group group) {
    int pinResource;
    if (group.name.toLowerCase().contains("hotel")) {
      pinResource = R.drawable.map_pin_hotel;
    } else if (group.name.toLowerCase().contains("venue")) {
      pinResource = R.drawable.map_pin_venue;
    } else if (group.name.toLowerCase().contains("restaurant")) {
      pinResource = R.drawable.map_pin_restaurant;
    } else if (group.name.toLowerCase().contains("food")) {
      pinResource = R.drawable.map_pin_fast_food;
    } else if (group.name.toLowerCase().contains("coffee")) {
      pinResource = R.drawable.map_pin_coffee;
    } else if (group.name.toLowerCase().contains("bar")) {
      pinResource = R.drawable.map_pin_bar;
    } else if (group.name.toLowerCase().contains("attraction")) {
      pinResource = R.drawable.map_pin_local_attraction;
    } else if (group.name.toLowerCase().contains("sights")) {
      pinResource = R.drawable.map_pin_sights;
    } else if (group.name.toLowerCase().contains("arts")) {
      pinResource = R.drawable.map_pin_art;
    } else if (group.name.toLowerCase().contains("nightlife")) {
      pinResource = R.drawable.map_pin_night_life;
    } else {
      pinResource = R.drawable.map_pin_venue;
    }
    return pinResource;
  }

  /**
   * Groups event cards by the month and year of their start date, and a missing date gives the
   * group "". Section order comes from the date of the first card seen in each group, earliest
   * first, with the empty-date group last. Cards inside each section are ordered by start date,
   * with nulls last.
   */
  public static SortedData<EventCardTuple> sortEvents(Context context, List<EventCardTuple> sortedTuples) {
    // The pattern is formatted with the default locale, so month names follow the device language.
    SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM yyyy");
    SortedData<EventCardTuple> sorted = new SortedData<>();
    Map<Date, String> dates = new HashMap<>();
    sorted.groups = new ArrayList<>();
    sorted.data = new HashMap<>();

    String group;
    for (EventCardTuple eventCardTuple : sortedTuples) {
      group = eventCardTuple.second.startDate != null ? dateFormat.format(eventCardTuple.second.startDate.getTime()) : "";
      if (!sorted.groups.contains(group)) {
        sorted.groups.add(group);
        sorted.data.put(group, new ArrayList<>());
        // Only the first card's date in each group is recorded, and it stands for the whole group
        // when groups are ordered below. HashMap accepts the null date used for the "" group.
        dates.put(eventCardTuple.second.startDate, group);
      }
      sorted.data.get(group).add(eventCardTuple);
    }

    //remove empty groups
    for (String groupName : new ArrayList<>(sorted.groups)) {
      if (sorted.data.get(groupName).isEmpty()) {
        sorted.data.remove(groupName);
        sorted.groups.remove(groupName);
      }
    }

    //sort groups
    List<Date> d = new ArrayList<>(dates.keySet());
    // Null dates sort after all real dates.
    Collections.sort(d, new Comparator<Date>() {
      @Override
      public int compare(Date lhs, Date rhs) {
        return lhs == null ? 1 : rhs == null ? -1 : lhs.compareTo(rhs);
      }
    });

    // groups is rebuilt from the sorted dates, replacing the first-seen order. A March card seen
    // before a January card of the same year still yields January first.
    sorted.groups = new ArrayList<>();
    for (Date time : d) {
      sorted.groups.add(dates.get(time));
    }

    //sort items inside group by startDate
    for (String groupName : sorted.groups) {
      Collections.sort(sorted.data.get(groupName), new Comparator<EventCardTuple>() {
        @Override
        public int compare(EventCardTuple lhs, EventCardTuple rhs) {
          return lhs.second.startDate == null ? 1 : rhs.second.startDate == null ? -1 : lhs.second.startDate.compareTo(rhs.second.startDate);
        }
      });
    }

    return sorted;
  }
}
