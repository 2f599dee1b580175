package com.jetbrains.ls.lookup;

public class Pair2<A, B> {
    public final A first;
    public final B second;

    public Pair2(A a, B b) {
        first = a;
        second = b;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        Pair2 pair2 = (Pair2) obj;
        return (first == null ? pair2.first == null : first.equals(pair2.first))
                && (second == null ? pair2.second == null : second.equals(pair2.second));
    }

    @Override
    public int hashCode() {
        int result = first == null ? 0 : first.hashCode();
        result = 31 * result + (second == null ? 0 : second.hashCode());
        return result;
    }
}
