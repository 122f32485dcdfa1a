// Stand-in for Fabric Loader's launcher. It reads every fabric.mod.json on the class path, applies the
// mods' mixins with the real Mixin library as GameClassLoader defines the classes, loads the English
// texts of the game and the mods, calls the `main` then the `client` entrypoints, then runs the
// stand-in game (net.minecraft.class_310) on the console until `quit` or the end of the input.
package net.fabricmc.loader.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class GameLauncher {
	/** The English texts of the game and every mod, by translation key. */
	public static final Map<String, String> LANGUAGE = new ConcurrentHashMap<>();
	private static boolean mixinStarted;

	public static void main(String[] args) throws Exception {
		launch(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)), System.out);
	}

	/** Starts a game in a fresh class loader, so each launch has fresh static state. */
	public static void launch(BufferedReader input, PrintStream console) throws Exception {
		ClassLoader parent = GameLauncher.class.getClassLoader();
		List<JsonObject> mods = new ArrayList<>();
		for (URL url : Collections.list(parent.getResources("fabric.mod.json"))) {
			mods.add(readJson(url));
		}
		List<String> gamePackages = new ArrayList<>(List.of("net.minecraft.", "net.fabricmc.fabric.", "com.mojang.brigadier."));
		loadLanguage(parent, "minecraft");
		for (JsonObject mod : mods) {
			loadLanguage(parent, mod.get("id").getAsString());
			for (String entrypoint : entrypoints(mod, "main")) {
				gamePackages.add(entrypoint.substring(0, entrypoint.lastIndexOf('.') + 1));
			}
		}
		StandInMixinService.gameLoader = new GameClassLoader(parent, gamePackages);
		startMixin(mods);

		ClassLoader loader = StandInMixinService.gameLoader;
		Object client = loader.loadClass("net.minecraft.class_310")
			.getConstructor(BufferedReader.class, PrintStream.class).newInstance(input, console);
		for (JsonObject mod : mods) {
			for (String entrypoint : entrypoints(mod, "main")) {
				((ModInitializer) loader.loadClass(entrypoint).getConstructor().newInstance()).onInitialize();
			}
		}
		for (JsonObject mod : mods) {
			for (String entrypoint : entrypoints(mod, "client")) {
				((ClientModInitializer) loader.loadClass(entrypoint).getConstructor().newInstance()).onInitializeClient();
			}
		}
		client.getClass().getMethod("run").invoke(client);
	}

	private static synchronized void startMixin(List<JsonObject> mods) throws ReflectiveOperationException {
		if (mixinStarted) {
			return;
		}
		mixinStarted = true;
		MixinBootstrap.init();
		MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
		for (JsonObject mod : mods) {
			if (mod.has("mixins")) {
				for (JsonElement config : mod.getAsJsonArray("mixins")) {
					Mixins.addConfiguration(config.getAsString());
				}
			}
		}
		Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
		gotoPhase.setAccessible(true);
		gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
		gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
	}

	private static List<String> entrypoints(JsonObject mod, String kind) {
		List<String> classes = new ArrayList<>();
		if (mod.has("entrypoints") && mod.getAsJsonObject("entrypoints").has(kind)) {
			mod.getAsJsonObject("entrypoints").getAsJsonArray(kind).forEach(entrypoint -> classes.add(entrypoint.getAsString()));
		}
		return classes;
	}

	private static void loadLanguage(ClassLoader loader, String namespace) throws IOException {
		URL url = loader.getResource("assets/" + namespace + "/lang/en_us.json");
		if (url != null) {
			readJson(url).entrySet().forEach(entry -> LANGUAGE.put(entry.getKey(), entry.getValue().getAsString()));
		}
	}

	private static JsonObject readJson(URL url) throws IOException {
		try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(reader).getAsJsonObject();
		}
	}

	/**
	 * Defines the game's, Fabric API's, Brigadier's and the mods' classes itself, each passed through
	 * Mixin's transformer; all else comes from its parent.
	 */
	static final class GameClassLoader extends ClassLoader {
		private final List<String> packages;

		GameClassLoader(ClassLoader parent, List<String> packages) {
			super(parent);
			this.packages = packages;
		}

		@Override
		protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
			if (packages.stream().noneMatch(name::startsWith)) {
				return super.loadClass(name, resolve);
			}
			synchronized (getClassLoadingLock(name)) {
				Class<?> loaded = findLoadedClass(name);
				if (loaded == null) {
					byte[] bytes = StandInMixinService.transformer.transformClassBytes(name, name, StandInMixinService.readClass(name));
					loaded = defineClass(name, bytes, 0, bytes.length);
				}
				return loaded;
			}
		}
	}
}
