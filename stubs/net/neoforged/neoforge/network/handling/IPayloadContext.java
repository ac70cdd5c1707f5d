// Stand-in for NeoForge's IPayloadContext: the connection a payload came in on; the handlers here use none of it.
package net.neoforged.neoforge.network.handling;

/**
 * Has no methods here, unlike NeoForge's, which offers player, reply and enqueueWork.
 */
public interface IPayloadContext {
}
