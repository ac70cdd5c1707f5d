// Stand-in for Yumi's EntrypointContainer: one found entrypoint.
package dev.yumi.mc.core.api.entrypoint;

public record EntrypointContainer<T>(T value) {
}
