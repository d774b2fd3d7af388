/*
 * Works out who owes whom in a shared expense. calculateBalances gives each member a net position
 * of amount paid minus share, with the share taken from getShares according to the split type.
 * calculateSettlements turns those nets into payments from members with negative nets to members
 * with positive nets. The map returned by calculateBalances has exactly the form
 * calculateSettlements takes.
 */
package com.mivalia.finance.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplitCalculator {
    /**
     * One payment: from is the debtor's key, to is the creditor's key, and amount is always above
     * 0.01.
     */
    public static class Settlement {
        public String from;
        public String to;
        public double amount;
        public Settlement(String from, String to, double amount) {
            this.from = from;
            this.to = to;
            this.amount = amount;
        }
    }

    /**
     * Calculate settlements (greedy matching) to balance all dues.
     * positive net = creditor (to receive)
     * negative net = debtor (to pay)
     */
    public static List<Settlement> calculateSettlements(Map<String, Double> balances) {
        // Members whose net is exactly 0 go into neither list. Pairing follows the map's iteration
        // order.
        List<Map.Entry<String, Double>> creditors = new ArrayList<>();
        List<Map.Entry<String, Double>> debtors = new ArrayList<>();

        for (Map.Entry<String, Double> entry : balances.entrySet()) {
            if (entry.getValue() > 0) {
                creditors.add(entry);
            } else if (entry.getValue() < 0) {
                debtors.add(entry);
            }
        }

        List<Settlement> settlements = new ArrayList<>();
        int i = 0, j = 0;

        // Each round pays the smaller of the current creditor's and debtor's remaining amounts,
        // which brings at least one of them to zero, so the loop ends. Example: with A at +50, B
        // at -30 and C at -20, and B iterated before C, B pays A 30 and then C pays A 20.
        while (i < creditors.size() && j < debtors.size()) {
            double creditAmount = creditors.get(i).getValue();
            double debtAmount = Math.abs(debtors.get(j).getValue());
            double transferAmount = Math.min(creditAmount, debtAmount);

            // Transfers of 0.01 or less are left out, so rounding residues do not produce tiny
            // payments.
            if (transferAmount > 0.01) {
                settlements.add(new Settlement(
                        debtors.get(j).getKey(),
                        creditors.get(i).getKey(),
                        transferAmount
                ));
            }

            // For maps whose entries write through, such as a HashMap, setValue changes the
            // caller's balances. Each debtor value is replaced by its remaining debt as a positive
            // number.
            creditors.get(i).setValue(creditAmount - transferAmount);
            debtors.get(j).setValue(debtAmount - transferAmount);

            // A remainder below 0.01 counts as settled and moves that index on.
            if (Math.abs(creditors.get(i).getValue()) < 0.01) i++;
            if (Math.abs(debtors.get(j).getValue()) < 0.01) j++;
        }

        return settlements;
    }

    public static Map<String, Double> calculateBalances(List<String> members,
                                                        Map<String, Double> paidBy,
                                                        double totalAmount,
                                                        String splitType,
                                                        Map<String, Double> splitDetails) {
        Map<String, Double> balances = new HashMap<>();
        // Every member starts at 0. Each paidBy key must also be in members; otherwise
        // balances.get returns null and the unboxing throws NullPointerException.
        for (String m : members) {
            balances.put(m, 0.0);
        }

        // Add what they paid
        for (Map.Entry<String, Double> entry : paidBy.entrySet()) {
            balances.put(entry.getKey(), balances.get(entry.getKey()) + entry.getValue());
        }

        // Subtract their share
        Map<String, Double> shares = getShares(members, totalAmount, splitType, splitDetails);
        // Example: a total of 90 split equally among three members, with A paying all 90, leaves A
        // at +60 and the other two at -30 each.
        for (Map.Entry<String, Double> entry : shares.entrySet()) {
            balances.put(entry.getKey(), balances.get(entry.getKey()) - entry.getValue());
        }

        return balances;
    }

    private static Map<String, Double> getShares(List<String> members, double total, String type, Map<String, Double> details) {
        Map<String, Double> shares = new HashMap<>();
        // A type other than equal, percentage or custom gives an empty map, so the balances
        // reflect only payments. A null type throws NullPointerException at the switch, and
        // details must be non-null for percentage and custom.
        switch (type) {
            case "equal":
                double eqShare = total / members.size();
                for (String m : members) shares.put(m, eqShare);
                break;
            // Example: a total of 300 and 25 for a member gives a share of 75. Members missing
            // from details get 0, so percentages that do not add up to 100 leave part of the total
            // unassigned.
            case "percentage":
                for (String m : members) {
                    double pct = details.getOrDefault(m, 0.0);
                    shares.put(m, total * pct / 100.0);
                }
                break;
            // Custom values are taken directly as amounts, with 0 for any member missing from
            // details.
            case "custom":
                for (String m : members) {
                    shares.put(m, details.getOrDefault(m, 0.0));
                }
                break;
        }
        return shares;
    }
}
