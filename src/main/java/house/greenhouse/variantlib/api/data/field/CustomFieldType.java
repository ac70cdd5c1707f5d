package house.greenhouse.variantlib.api.data.field;

import com.mojang.serialization.Codec;

import java.util.function.BinaryOperator;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/**
 * A field that other mods add to variants and similar data. Field types are compared by
 * identity, so each one should be created once and kept in a constant.
 *
 * @param <T> the value type
 */
public final class CustomFieldType<T> {
	private final ResourceLocation key;
	private final Codec<T> codec;
	private final boolean synced;
	/**
	 * Gets the original value first and the extension's value second.
	 */
	private final BinaryOperator<T> merger;

	/**
	 * @param key    the field's id; its namespace groups it with the other fields of that namespace
	 * @param codec  reads and writes the value
	 * @param synced whether the value also travels in the network form sent to clients
	 * @param merger combines an original value with an extension's value, in that order
	 */
	public CustomFieldType(ResourceLocation key, Codec<T> codec, boolean synced, BinaryOperator<T> merger) {
		this.key = key;
		this.codec = codec;
		this.synced = synced;
		this.merger = merger;
	}

	public ResourceLocation key() {
		return this.key;
	}

	public Codec<T> codec() {
		return this.codec;
	}

	public boolean synced() {
		return this.synced;
	}

	/**
	 * The values are typed Object because callers hold them in untyped maps. Without an original
	 * value the extension's value is taken as is.
	 */
	@SuppressWarnings("unchecked")
	public Object merge(@Nullable Object original, Object extended) {
		// A missing original value never reaches the merger.
		if (original == null) {
			return extended;
		}
		// Unchecked casts, so a value of the wrong type fails inside the merger.
		return this.merger.apply((T) original, (T) extended);
	}
}
