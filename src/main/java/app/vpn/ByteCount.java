/*
 * Immutable value holding a pair of per-interval and cumulative byte counts for each direction. It
 * provides field-by-field equality, a matching hash and a readable string.
 */
package app.vpn;

public final class ByteCount {
    public final long up;
    public final long upTotal;
    public final long down;
    public final long downTotal;

    /**
     * The parameter order is down, downTotal, up, upTotal, which differs from the field
     * declaration order.
     */
    public ByteCount(long down, long downTotal, long up, long upTotal) {
        this.down = down;
        this.downTotal = downTotal;
        this.up = up;
        this.upTotal = upTotal;
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder("ByteCount(down=");
        builder.append(this.down);
        builder.append(", downTotal=");
        builder.append(this.downTotal);
        builder.append(", up=");
        builder.append(this.up);
        builder.append(", upTotal=");
        builder.append(this.upTotal);
        builder.append(")");
        return builder.toString();
    }

    public final int hashCode() {
        long down = this.down;
        long downTotal = this.downTotal;
        long up = this.up;
        long upTotal = this.upTotal;
        // Chains the four Long hashes with multiplier 31; down=1 with the rest 0 gives 1*31*31*31
        // = 29791.
        return Long.hashCode(upTotal) + ((Long.hashCode(up) + ((Long.hashCode(downTotal) + (Long.hashCode(down) * 31)) * 31)) * 31);
    }

    public final boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof ByteCount)) {
                return false;
            }
            // Two instances are equal only when all four counts match.
            if (this.down != ((ByteCount)other).down || this.downTotal != ((ByteCount)other).downTotal || this.up != ((ByteCount)other).up || this.upTotal != ((ByteCount)other).upTotal) {
                return false;
            }
        }
        return true;
    }
}
