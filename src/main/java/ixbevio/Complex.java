/*
 * Immutable complex number with double parts, used by FastFourierTransform. Every operation
 * returns a new instance and leaves both operands unchanged.
 */
package ixbevio;

import java.util.Objects;

/**
 * 复数实体。
 */
public final class Complex {

    public final double real;
    public final double imaginary;

    public Complex(double real, double imaginary) {
        this.real = real;
        this.imaginary = imaginary;
    }

    public final Complex add(Complex that) {
        return new Complex(this.real + that.real, this.imaginary + that.imaginary);
    }

    public final Complex subtract(Complex that) {
        return new Complex(this.real - that.real, this.imaginary - that.imaginary);
    }

    public final Complex multiply(Complex that) {
        // (a+bi)(c+di) = (ac-bd) + (ad+bc)i; for example, (1+2i)(3+4i) gives 3-8 = -5 and 4+6 =
        // 10, so -5+10i.
        double newReal = this.real * that.real - this.imaginary * that.imaginary;
        double newImg = this.real * that.imaginary + this.imaginary * that.real;
        return new Complex(newReal, newImg);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // An exact class match keeps equality symmetric even against other types.
        if (Complex.class != obj.getClass()) {
            return false;
        }
        Complex that = (Complex) obj;
        // Uses ==, so 0.0 and -0.0 count as equal.
        return (this.real == that.real && this.imaginary == that.imaginary);
    }

    @Override
    public final int hashCode() {
        // Adding 0.0 turns -0.0 into 0.0, so values that equals treats as equal also hash alike.
        return Objects.hash(real + 0.0, imaginary + 0.0);
    }

    /**
     * 输出复数的绝对值（hypot）以及实部和虚部。
     */
    @Override
    public final String toString() {
        return String.format("hypot: %s, complex: %s+%si", Math.hypot(real, imaginary), real, imaginary);
    }
}
