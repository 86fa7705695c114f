// Stand-in for Minecraft's client main: makes the client (which loads the mods), then runs one
// frame per argument word and prints what each frame drew. Words: standing, sneaking, crawling,
// swimming, gliding, flying, riding, sleeping, spectator (first person), third-person (standing,
// seen from behind), inventory (the inventory screen over this frame), settings (the config screen
// through Mod Menu), press:<label> (presses the button whose label starts so), escape (closes the
// screen), read:<namespace:path> (opens that resource and prints its text). Flags: --armor (wears
// a helmet, chestplate, leggings and boots), --slim (slim skin). No words: standing sneaking.
package net.minecraft.client.main;

import com.terraformersmc.modmenu.ModMenu;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3294;
import net.minecraft.class_3298;
import net.minecraft.class_339;
import net.minecraft.class_4050;
import net.minecraft.class_4185;
import net.minecraft.class_490;
import net.minecraft.class_5498;
import net.minecraft.class_746;
import net.minecraft.class_8685;

public final class Main {
    private Main() {
    }

    /**
     * Unlike Minecraft's main, which reads launch options and runs the game loop until the window
     * closes, this one takes its own words and flags and returns after the last frame.
     */
    public static void main(String[] args) throws IOException {
        List<String> words = new ArrayList<>();
        class_310 client = new class_310();
        for (String arg : args) {
            switch (arg) {
                case "--armor" -> {
                    client.field_1724.armor.put(class_1304.field_6169, new class_1799("iron_helmet"));
                    client.field_1724.armor.put(class_1304.field_6174, new class_1799("iron_chestplate"));
                    client.field_1724.armor.put(class_1304.field_6172, new class_1799("iron_leggings"));
                    client.field_1724.armor.put(class_1304.field_6166, new class_1799("iron_boots"));
                }
                case "--slim" -> client.field_1724.skinTextures = new class_8685(class_8685.class_7920.field_41122);
                default -> words.add(arg);
            }
        }
        if (words.isEmpty()) {
            words = List.of("standing", "sneaking");
        }
        for (int i = 0; i < words.size(); i++) {
            System.out.println("frame " + (i + 1) + " " + words.get(i) + ":");
            for (String line : frame(client, words.get(i))) {
                System.out.println("  " + line.replaceAll("§.", ""));
            }
        }
    }

    /** Carries out one word and renders its frame; returns the frame's lines. */
    public static List<String> frame(class_310 client, String word) throws IOException {
        List<String> before = new ArrayList<>();
        if (word.startsWith("read:")) {
            class_3298 resource = ((class_3294) client.method_1478()).method_14486(class_2960.of(word.substring(5))).orElse(null);
            if (resource == null) {
                before.add("no such resource");
            } else {
                try (InputStream in = resource.method_14482()) {
                    before.add("read from " + resource.method_14480() + ": " + new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
            }
        } else if (word.equals("settings")) {
            ModMenu.openConfigScreen(client);
        } else if (word.startsWith("press:")) {
            for (class_339 child : client.field_1755.children) {
                if (child.method_25369().getString().replaceAll("§.", "").startsWith(word.substring(6))) {
                    ((class_4185) child).method_25306();
                    break;
                }
            }
        } else if (word.equals("escape")) {
            client.field_1755.method_25419();
        } else if (word.equals("inventory")) {
            client.method_1507(new class_490(client.field_1724));
            List<String> lines = client.render();
            client.method_1507(null);
            return lines;
        } else {
            pose(client, word);
        }
        before.addAll(client.render());
        return before;
    }

    private static void pose(class_310 client, String word) {
        class_746 player = client.field_1724;
        player.pose = class_4050.field_18076;
        player.swimming = player.touchingWater = player.spectator = false;
        player.vehicle = null;
        player.method_31549().field_7479 = false;
        client.field_1690.method_31043(word.equals("third-person") ? class_5498.field_26665 : class_5498.field_26664);
        switch (word) {
            case "standing", "third-person" -> { }
            case "sneaking" -> player.pose = class_4050.field_18081;
            case "crawling" -> player.pose = class_4050.field_18079;
            case "swimming" -> {
                player.pose = class_4050.field_18079;
                player.swimming = player.touchingWater = true;
            }
            case "gliding" -> player.pose = class_4050.field_18077;
            case "flying" -> player.method_31549().field_7479 = true;
            case "riding" -> player.vehicle = new class_1297();
            case "sleeping" -> player.pose = class_4050.field_18078;
            case "spectator" -> player.spectator = true;
            default -> throw new IllegalArgumentException("unknown word: " + word);
        }
    }
}
