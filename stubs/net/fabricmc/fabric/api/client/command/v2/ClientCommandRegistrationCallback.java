// Stand-in for Fabric API's ClientCommandRegistrationCallback; the stand-in game fires it once, as it starts.
package net.fabricmc.fabric.api.client.command.v2;

import com.mojang.brigadier.CommandDispatcher;
import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_7157;

@FunctionalInterface
public interface ClientCommandRegistrationCallback {
	Event<ClientCommandRegistrationCallback> EVENT = new Event<>(handlers -> (dispatcher, registryAccess) -> handlers.forEach(callback -> callback.register(dispatcher, registryAccess)));

	void register(CommandDispatcher<FabricClientCommandSource> dispatcher, class_7157 registryAccess);
}
