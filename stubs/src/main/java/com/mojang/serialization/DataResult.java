// Stand-in for DataFixerUpper: DataResult, written for this mod from its callers.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

/** The outcome of encoding or decoding: a value, or an error message. */
public abstract class DataResult<R> {
    private DataResult() {
    }

    public static <R> DataResult<R> success(R value) {
        return new Success<>(value);
    }

    public static <R> DataResult<R> error(Supplier<String> message) {
        return new Error<>(message);
    }

    public abstract Optional<R> result();

    public abstract Optional<Error<R>> error();

    public abstract <T> DataResult<T> map(Function<? super R, ? extends T> function);

    public abstract <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> function);

    /** The value, or empty after handing the error message to onError. */
    public Optional<R> resultOrPartial(Consumer<String> onError) {
        // DataFixerUpper returns the error's partial value here when there is one; errors in this
        // stub never carry one, so the result is always empty after an error.
        error().ifPresent(e -> onError.accept(e.message()));
        return result();
    }

    private static final class Success<R> extends DataResult<R> {
        private final R value;

        private Success(R value) {
            this.value = value;
        }

        public Optional<R> result() {
            return Optional.of(value);
        }

        public Optional<Error<R>> error() {
            return Optional.empty();
        }

        public <T> DataResult<T> map(Function<? super R, ? extends T> function) {
            return new Success<>(function.apply(value));
        }

        public <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> function) {
            return function.apply(value);
        }
    }

    public static final class Error<R> extends DataResult<R> {
        private final Supplier<String> message;

        private Error(Supplier<String> message) {
            this.message = message;
        }

        public String message() {
            return message.get();
        }

        public Optional<R> result() {
            return Optional.empty();
        }

        public Optional<Error<R>> error() {
            return Optional.of(this);
        }

        public <T> DataResult<T> map(Function<? super R, ? extends T> function) {
            return new Error<>(message);
        }

        public <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> function) {
            return new Error<>(message);
        }

        @Override
        public String toString() {
            return "DataResult.Error[" + message() + "]";
        }
    }
}
