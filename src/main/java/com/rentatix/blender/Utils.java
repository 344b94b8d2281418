/*
 * Static helpers that load blends and oils from XML assets, filter and sort blends, and build the
 * counted labels the spinners show. Blends and oils are parsed with SAX handlers from two asset
 * files. filterByType and filterByOil narrow a list by type or by ingredient, and
 * filterByTypeAndOil chains them and puts favorites first. getTypeNums and getTypeNumsOils count
 * blends per type and pairs per oil, and mapToList turns those counts into sorted labels whose
 * name is recovered by splitting on three spaces. fillBlendNotes files each ingredient into a note
 * list using each oil's category.
 */
package com.rentatix.blender;

import android.content.res.AssetManager;

import com.rentatix.blender.entities.Blend;
import com.rentatix.blender.entities.Oil;
import com.rentatix.blender.entities.Pair;
import com.rentatix.blender.xmlparsers.BlendsXMLHandler;
import com.rentatix.blender.xmlparsers.OilsXMLHandler;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class Utils {

    public static List<String> fillOils(){
        List<String> oils = new ArrayList<String>();

        oils.add("Cedarwood");
        oils.add("Cypress");
        oils.add("Eucalyptus");
        oils.add("Frankincense");
        oils.add("Geranium");
        oils.add("Lavender");
        oils.add("Lemongrass");
        oils.add("Orange");
        oils.add("Peppermint");
        oils.add("Pine");
        oils.add("Peppermint");
        oils.add("Tea Tree");

        return oils;
    }

    /**
     * Parses the blends asset with a SAX handler and returns the blends sorted by name. On any
     * exception the trace is printed and nothing is added, because addAll runs only after parse
     * completes, so the result is then an empty list.
     */
    public static List<Blend> getAllBlendFromXML(AssetManager assetManager){
        List<Blend> blendList = new ArrayList<>();
        try(InputStream buffer = assetManager.open("diffuserOilBlends.xml")){

            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();
            BlendsXMLHandler handler = new BlendsXMLHandler();
            xr.setContentHandler(handler);
            xr.parse(new InputSource(buffer));

            blendList.addAll(handler.getBlends());

        } catch(Exception e){
            e.printStackTrace();
        }

        Collections.sort(blendList, new Comparator<Blend>() {
            @Override
            public int compare(Blend b1, Blend b2) {
                return b1.getName().compareTo(b2.getName());
            }
        });

        return blendList;
    }

    /**
     * Maps oil name to color; the TreeMap keeps names sorted, and if a name appears twice the
     * later color wins.
     */
    public static Map<String, String> getColorMapFromXML(AssetManager assetManager){
        Map<String, String> oilColorMap = new TreeMap<>();
        List<Oil> oilList = getOils(assetManager);
        for (Oil oil: oilList) {
            oilColorMap.put(oil.getName(), oil.getColor());
        }
        return oilColorMap;
    }

    /**
     * On any failure while opening or parsing, the trace is printed and an empty list is returned.
     */
    public static List<Oil> getOils(AssetManager assetManager){
        List<Oil> oilList = new ArrayList<>();
        try(InputStream buffer = assetManager.open("oilColors.xml")){

            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();
            OilsXMLHandler handler = new OilsXMLHandler();
            xr.setContentHandler(handler);
            xr.parse(new InputSource(buffer));

            oilList.addAll(handler.getOils());
        } catch(Exception e){
            e.printStackTrace();
        }

        return oilList;
    }

    /**
     * "All" returns the given list itself, not a copy; "Favorite" keeps blends whose fav flag is
     * 1; any other value keeps blends of that type plus every blend whose type is null.
     */
    public static List<Blend> filterByType(String type, List<Blend> blendList){
        if("All".equals(type)){
            return blendList;
        } else if("Favorite".equals(type)) {
            List<Blend> result = new ArrayList<>();
            for (Blend bl : blendList) {
                if (bl.getFav() == 1) {
                    result.add(bl);
                }
            }
            return result;
        }else {
            List<Blend> result = new ArrayList<>();
            for (Blend bl : blendList) {
                if (bl.getType() == null || type.equals(bl.getType())) {
                    result.add(bl);
                }
            }
            return result;
        }
    }

    /**
     * Keeps each blend with at least one ingredient of this oil name; the break stops a blend
     * being added twice when the oil appears in several pairs. "All" returns the given list
     * itself.
     */
    public static List<Blend> filterByOil(String oil, List<Blend> blendList){
        if("All".equals(oil)){
            return blendList;
        } else {
            List<Blend> result = new ArrayList<>();
            for (Blend bl : blendList) {
                for (Pair p : bl.getIngredients()) {
                    if (oil.equals(p.getOil().getName())) {
                        result.add(bl);
                        break;
                    }
                }
            }
            return result;
        }
    }

    public static List<Blend> filterByTypeAndOil(String type, String oil, List<Blend> blendList){
        List<Blend> filtered = filterByType(type, blendList);
        filtered = filterByOil(oil, filtered);

        // Favorites first, then by name
        Comparator<Blend> fav_comparator = new Comparator<Blend>() {
            @Override
            public int compare(Blend b1, Blend b2) {
                // Arguments are swapped to put favorites first: with b1 a favorite (1) and b2 not
                // (0), this compares 0 to 1, gives a negative result and sorts b1 first; equal
                // flags fall through to name order.
                int res = Integer.valueOf(b2.getFav()).compareTo(b1.getFav());
                if(res != 0) {
                    return res;
                } else {
                    return b1.getName().compareTo(b2.getName());
                }
            }
        };
        // Sorts in place; when both filters are "All" the list passed in is the one returned, so
        // the caller's own list is reordered.
        Collections.sort(filtered, fav_comparator);
        return filtered;
    }

    /**
     * Each distinct oil name used by any blend, in alphabetical order through the TreeSet.
     */
    public static Set<String> getIngredients (List<Blend> blendList){
        Set<String> oils = new TreeSet<>();
        for (Blend b: blendList) {
            for (Pair p: b.getIngredients()){
                oils.add(p.getOil().getName());
            }
        }
        return oils;
    }

    /**
     * Distinct blend types in alphabetical order, with "All" always present even for an empty
     * list.
     */
    public static Set<String> getTypes(List<Blend> blendList){
        Set<String> types = new TreeSet<>();
        types.add("All");
        for (Blend b: blendList) {
            types.add(b.getType());
        }
        return types;
    }

    /**
     * Counts blends per type plus two totals: "All" counts every blend and "Favorite" counts
     * blends with fav 1. For types Floral, Floral, Citrus with one favorite the map holds Floral
     * 2, Citrus 1, All 3, Favorite 1. The totals are put last, so they replace any type count
     * stored under the same key.
     */
    private static Map<String, Integer> getTypeNums(List<Blend> blendList){
        Map<String, Integer> blendNumTypes = new HashMap<>();
        List<String> existingKeys = new ArrayList<>();
        int numAll = 0;
        int numFav = 0;
        for (Blend b: blendList) {
            numAll++;
            if(b.getFav() == 1){
                ++numFav;
            }
            if(existingKeys.contains(b.getType())){
                int num = blendNumTypes.get(b.getType());
                blendNumTypes.put(b.getType(), ++num);
            } else {
                existingKeys.add(b.getType());
                blendNumTypes.put(b.getType(), 1);
            }
        }
        blendNumTypes.put("All", numAll);
        blendNumTypes.put("Favorite", numFav);

        return blendNumTypes;
    }

    /**
     * Turns counts into labels of name, three spaces and the count in parentheses, which callers
     * split on the three spaces to get the name back. Sorting whole strings removes the HashMap's
     * order, so the example above gives "All   (3)", "Citrus   (1)", "Favorite   (1)", "Floral
     * (2)".
     */
    private static List<String> mapToList(Map<String, Integer> blendNumTypes){
        List<String> listType = new ArrayList<>();
        for (Map.Entry<String, Integer> e: blendNumTypes.entrySet()) {
            listType.add(e.getKey() + "   (" + e.getValue() + ")");
        }
        Collections.sort(listType);
        return listType;
    }

    public static List<String> mapToListBlends(List<Blend> blendList){
        return mapToList(getTypeNums(blendList));
    }

    public static List<String> mapToListOils(List<Blend> blendList){
        return mapToList(getTypeNumsOils(blendList));
    }

    /**
     * Counts ingredient pairs per oil name across the given blends; an oil listed in two pairs of
     * one blend is counted twice.
     */
    private static Map<String, Integer> getTypeNumsOils(List<Blend> blendList){
        Map<String, Integer> oilNumTypes = new HashMap<>();
        List<String> existingKeys = new ArrayList<>();
        for (Blend b: blendList) {
            for (Pair p: b.getIngredients()) {
                if (existingKeys.contains(p.getOil().getName())) {
                    int num = oilNumTypes.get(p.getOil().getName());
                    oilNumTypes.put(p.getOil().getName(), ++num);
                } else {
                    existingKeys.add(p.getOil().getName());
                    oilNumTypes.put(p.getOil().getName(), 1);
                }
            }
        }

        return oilNumTypes;
    }

    /**
     * Files every ingredient of every blend into the blend's top, middle, base or other note
     * lists, using the note categories read from the oils asset.
     */
    public static void fillBlendNotes(List<Blend> blendList, AssetManager assetManager){
        List<String> topOils = new ArrayList<>();
        List<String> middleOils = new ArrayList<>();
        List<String> baseOils = new ArrayList<>();
        List<String> otherOils = new ArrayList<>();

        List<Oil> oils = Utils.getOils(assetManager);

        for(Oil oil: oils){
            // A category may name several notes separated by a pipe, such as Top|Middle, so one
            // oil can land in more than one list.
            String[] oilCategories = oil.getCategory().split("\\|");
            for(String oc: oilCategories){
                if ("Top".equals(oc)) {
                    topOils.add(oil.getName());
                }
                if ("Base".equals(oc)) {
                    baseOils.add(oil.getName());
                }
                if ("Middle".equals(oc)) {
                    middleOils.add(oil.getName());
                }
            }
        }

        for (Blend b: blendList) {
            for (Pair p: b.getIngredients()) {
                String oilName = p.getOil().getName();
                boolean added = false;
                // Top and base are checked independently, so an oil in both categories is added to
                // both lists.
                if(topOils.contains(oilName)) {
                    b.getTopNotes().add(p);
                    added = true;
                }
                if(baseOils.contains(oilName)){
                    b.getBaseNotes().add(p);
                    added = true;
                }
                if (middleOils.contains(oilName)) {
                    // With more than one drop, a base or top oil that is also middle moves to the middle notes
                    if(b.getBaseNotes().contains(p)){
                        if(p.getDrops() > 1){
                            b.getBaseNotes().remove(p);
                            added = false;
                        } else {
                            added = true;
                        }
                    } else if(b.getTopNotes().contains(p)){
                        if(p.getDrops() > 1){
                            b.getTopNotes().remove(p);
                            added = false;
                        } else {
                            added = true;
                        }
                    }
                    if(!added){
                        b.getMiddleNotes().add(p);
                        added = true;
                    }
                }
                // Oils with no matching category, or absent from the oils asset, end up in the
                // other notes.
                if(!added){
                    b.getOtherNotes().add(p);
                }
            }
        }
    }
}
