// Stand-in for Fabric Loader's FabricLoader: the game folder, run/ or the gameDir setting.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {

	private static final FabricLoader INSTANCE = new FabricLoader();

	public static FabricLoader getInstance() {
		return INSTANCE;
	}

	public Path getGameDir() {
		return Path.of(System.getProperty("gameDir", "run"));
	}

	public Path getConfigDir() {
		return getGameDir().resolve("config");
	}
}
